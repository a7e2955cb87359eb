/*
 * Holds a triangle mesh with its vertex buffer, per-face groups and transform matrices, and turns
 * it into draw requests. Triangles go in through addTriangle (or mergeInto); build then computes
 * the center, appends eight bounding-box corners through setBounds, computes normals and calls
 * prepare to create the layer list. Each frame render composes the model matrix, applies the
 * viewport offset and camera rotation, culls by the box corners and queues every layer in the
 * world cache, while updateLighting picks the nearest lights into lightTable. render reads layers,
 * which stay null until prepare runs, so build must come first. Statics shared by all instances
 * hold the serial counter, light scratch buffers and per-thread scratch matrices from getMatrix.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Object3D implements Serializable {
	/**
	 * Zero-light buffer that updateLighting reads instead of the world pipeline when
	 * lightingEnabled is false.
	 */
	public static final LightBuffer NO_LIGHTS = new LightBuffer(0);
	/**
	 * Next serial number to hand out; the constructor reads and increases it under the class lock.
	 */
	public static int objectCount = 0;
	/**
	 * One list shared by every instance and cleared at the start of each updateLighting call;
	 * entries are {squared distance, light index} pairs.
	 */
	public static ArrayList<float[]> lightCandidates = new ArrayList<float[]>();

	/**
	 * Entry i is the array that updateLighting fills for light i and puts into lightCandidates;
	 * updateLighting grows the table when the light count exceeds its length.
	 */
	public static float[][] lightScratch = new float[8][2];

	/**
	 * Six scratch matrices for the render thread, or for any thread while World.renderThread is
	 * null. Index 0 and 1 serve computeMatrix, 2 applyChildren, and 3 to 5
	 * transformBillboardChildren.
	 */
	public static transient Matrix4[] matrixCache = null;
	/**
	 * Scratch matrix sets for threads other than the render thread, keyed by thread id and guarded
	 * by the class lock.
	 */
	public static transient HashMap<Long, Matrix4[]> threadMatrixCache = null;

	public static Vector3 tmpVector = new Vector3();

	/**
	 * updateLighting passes this as the output of computeMatrix, so after that call it holds the
	 * object's model matrix, not an identity.
	 */
	public static Matrix4 identityMatrix;

	/**
	 * Created on first use by render's cached path and shared by every instance, so render
	 * overwrites it on each such call.
	 */
	public static Matrix4 cachedMatrix;

	static {
		new Matrix4();
		identityMatrix = new Matrix4();
		cachedMatrix = null;
	}

	/**
	 * Lowest and highest vertex position index used by an accepted triangle, updated only in
	 * addTriangle.
	 */
	public int minIndex;
	public int maxIndex;
	public World world;
	/**
	 * Indexed by segment: isTextured reads element 0 of row i-1 as a texture id, with -1 meaning
	 * none, while mergeInto copies row 0 per face.
	 */
	public int[][] uvA;
	public int[][] uvB;
	public int lightCount = 0;
	public float angle = 0f;
	public int serial = 0;
	public String name = "";
	public int segmentCount = 0;
	public boolean dirty = false;
	public int childCount = 0;
	public boolean active = true;

	/**
	 * Null until prepare runs; prepare returns early once it is set, so only the first call has
	 * any effect.
	 */
	public transient ArrayList<FixedSubObject> layers = null;
	/**
	 * Set from prepare's sort argument; only when true does updateLighting handle dirty clips and
	 * push this object and its parent into the render cache.
	 */
	public boolean forceRebuild = false;
	public boolean lightsChanged = false;
	public boolean fastPath = true;
	public boolean locked = false;
	public int cachedIndex = -1;
	public boolean pendingSort = true;
	/**
	 * Eight rows of seven floats: intensity, direction x, negated direction y and z, then red,
	 * green and blue scaled to 0..1. A row whose slot 0 is -9999 received no light.
	 */
	public transient float[][] lightTable = null;
	public boolean hidden = false;
	public transient ActionCallbacks animation = null;
	public boolean selected = false;
	public Object3D parent = null;
	/**
	 * Copy of the model matrix taken in render before the viewport offset and camera rotation are
	 * applied.
	 */
	public Matrix4 viewMatrix = new Matrix4();
	public Matrix4 localMatrix = new Matrix4();
	public Matrix4 pivot = new Matrix4();
	public Matrix4 offset = new Matrix4();
	/**
	 * render replaces this with the viewport's rotation matrix itself on every call, so it refers
	 * to that matrix rather than owning one.
	 */
	public Matrix4 cameraOffset = new Matrix4();
	public Matrix4 modelView = new Matrix4();

	public boolean useIndexCache = false;
	/**
	 * For billboard objects, computeMatrix stores its first result here and returns a copy of it
	 * on every later call while the field is non-null.
	 */
	public Matrix4 cachedTransform = null;
	public Matrix4 tempMatrix = null;
	public Matrix4 pendingTransform = null;
	public Matrix4 extraMatrix = null;
	public transient Shader shader = null;
	public Object userData = null;
	public boolean hasCustomLights = false;
	public boolean built = false;
	public boolean cullEnabled = false;
	public boolean depthTest = true;
	public boolean alphaEnabled = false;
	public RGBColor color = new RGBColor();
	public transient HashSet<Integer> skipIndices = null;
	/**
	 * Upper bound on how many chosen lights updateLighting writes into lightTable.
	 */
	public int maxLights = 8;
	public Matrix4 clipMatrix = null;
	public boolean centerLocked = false;
	public transient Lightmap lightmap = null;
	/**
	 * Memo for isTextured: -1 not yet checked, 0 no loaded texture, a positive value the segment
	 * at which one was found.
	 */
	public transient int cacheIndex = -1;

	public Mesh mesh;
	public PointBuffer vertices;
	public int[] polygonGroups;
	/**
	 * Starts with one slot; childCount tells how many leading slots are in use.
	 */
	public Object3D[] children;

	/**
	 * Rotation pivot; computeCenter overwrites it with the mesh average unless centerLocked is
	 * set.
	 */
	public float centerX;
	public float centerY;
	public float centerZ;

	/**
	 * Always set to the mesh average by computeCenter; updateLighting measures light distances
	 * from it and render derives the depth key for uvMapped objects from it.
	 */
	public float worldX;
	public float worldY;
	public float worldZ;

	/**
	 * When true, render and computeMatrix replace localMatrix with the inverse camera rotation
	 * scaled by scaleFactor, so the object keeps facing the camera.
	 */
	public boolean cached;
	public boolean smooth;
	public boolean lightingEnabled;
	public boolean billboard;
	public Palette palette;
	public ColorMapper colorMapper;
	public boolean flipped;

	public int vertexIndex;
	/**
	 * Selects render's sort key: view depth of the world center when true, polygon group
	 * otherwise.
	 */
	public boolean uvMapped;
	public boolean doubleSided;
	public boolean updateBounds;
	public boolean mapped;
	/**
	 * Enables render's bounding-box cull test; setBounds switches it on whenever it appends
	 * corners.
	 */
	public boolean boundsCheck;
	public float scaleFactor;

	/**
	 * A count of -1 or 0 gives a one-slot mesh with no vertex buffer and no polygonGroups; any
	 * other count reserves three vertex slots per triangle plus eight for the box corners from
	 * setBounds, so 10 faces give 38. The later flag block is skipped only for 0, so -1 still sets
	 * doubleSided and the other defaults.
	 */
	public Object3D(int faceCount) {
		new Matrix4();
		if (faceCount != -1 && faceCount != 0) {
			int size = faceCount * 3 + 8;
			this.mesh = new Mesh(size);
			this.vertices = new PointBuffer(size, this.mesh);
			this.polygonGroups = new int[faceCount];
		} else {
			this.mesh = new Mesh(1);
		}
		this.children = new Object3D[1];
		this.childCount = 0;

		localMatrix.setIdentity();
		pivot.setIdentity();
		offset.setIdentity();
				
		centerX = 0f;
		centerY = 0f;
		centerZ = 0f;
		worldX = 0f;
		worldY = 0f;
		worldZ = 0f;

		// serial comes from a static counter that is increased under the class lock.
		synchronized (Object3D.class) {
			serial = objectCount;
			objectCount++;
		}
		// Default name is "object" followed by the serial, for example "object5".
		name = "object" + serial;

		// Starts empty whatever the requested count; faces are counted up only by addTriangle and
		// mergeInto.
		this.mesh.faceCount = 0;

		this.cached = false;
		this.smooth = false;
		lightingEnabled = true;
		billboard = false;
		palette = null;
		colorMapper = null;

		if (faceCount != 0) {
			this.flipped = false;
			this.vertexIndex = 0;
			this.uvMapped = false;
			this.doubleSided = true;
			this.updateBounds = true;
			this.mapped = false;
			this.color = new RGBColor();
			this.boundsCheck = false;
		}

		this.scaleFactor = 1f;
	}

	/**
	 * fastPath becomes true when fast is set and at least one of sort, a log level of 2 or more,
	 * or 1000 or more faces holds, and the mesh has no clips. Otherwise it falls back to locked.
	 * Example: sort false, fast true, 500 faces, log level 0, not locked gives false.
	 */
	public void prepare(boolean sort, boolean fast) {
		if (this.layers != null)
			return;

		this.forceRebuild = sort;

		this.fastPath = (sort || Renderer.logLevel >= 2 || this.mesh.faceCount >= 1000) && fast;
		this.fastPath = this.fastPath && (this.mesh.clips == null || this.mesh.clips.size() == 0);

		if (!this.fastPath)
			this.fastPath = this.locked;

		this.pendingSort = fast;
		this.cachedIndex = -1;

		if (this.layers == null)
			this.layers = new ArrayList<FixedSubObject>(1);
	}

	/**
	 * Rotates localMatrix about Y by mixing columns 0 and 2 of every row, row 3 included, so the
	 * translation turns as well; row0 [1,0,0] becomes [cos,0,-sin]. The four exact angles ±π and
	 * ±π/2 take constants from Matrix4; other angles cache their sine and cosine on the matrix, so
	 * repeating the same angle skips the trigonometry.
	 */
	public void rotateY(float angle) {
		float sin, cos;

		Matrix4 m = this.localMatrix;
		if (angle == 3.1415927F) {
			sin = Matrix4.sinPi;
			cos = Matrix4.cosPi;
		} else if (angle == -3.1415927F) {
			sin = Matrix4.sinNegPi;
			cos = Matrix4.cosNegPi;
		} else if (angle == 1.5707964F) {
			sin = Matrix4.sinHalfPi;
			cos = Matrix4.cosHalfPi;
		} else if (angle == -1.5707964F) {
			sin = Matrix4.sinNegHalfPi;
			cos = Matrix4.cosNegHalfPi;
		} else {
			if (angle != m.angle) {
				m.angle = angle;
				m.sin = (float) Math.sin(angle);
				m.cos = (float) Math.cos(angle);
			}
			sin = m.sin;
			cos = m.cos;
		}

		float m00 = m.row0[0] * cos + m.row0[2] * sin;
		float m02 = m.row0[0] * -sin + m.row0[2] * cos;
		float m10 = m.row1[0] * cos + m.row1[2] * sin;
		float m12 = m.row1[0] * -sin + m.row1[2] * cos;
		float m20 = m.row2[0] * cos + m.row2[2] * sin;
		float m22 = m.row2[0] * -sin + m.row2[2] * cos;
		float m30 = m.row3[0] * cos + m.row3[2] * sin;
		float m32 = m.row3[0] * -sin + m.row3[2] * cos;

		m.row0[0] = m00;
		m.row0[2] = m02;
		m.row1[0] = m10;
		m.row1[2] = m12;
		m.row2[0] = m20;
		m.row2[2] = m22;
		m.row3[0] = m30;
		m.row3[2] = m32;
	}

	public void updateMesh() {
		// The bounds are read and the box corners appended while holding the mesh lock, so both
		// see the same vertex data.
		synchronized (this.mesh) {
			float[] bounds = this.mesh.getBounds();
			setBounds(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
		}
	}

	/**
	 * Averages the positions of every face corner, so a vertex shared by several faces counts once
	 * per face. Example: one triangle at (0,0,0), (3,0,0) and (0,3,0) gives (1,1,0); an empty mesh
	 * gives the origin.
	 */
	public void computeCenter() {
		Mesh m = this.mesh;
		int count = 0;

		Vector3 center;
		float cx = 0f;
		float cy = 0f;
		float cz = 0f;
		for (int i = 0; i < m.faceCount; i++) {
			int[] indices = m.faces[i];
			for (int j = 0; j < 3; j++) {
				int idx = m.indices[indices[j]];
				cx += m.xs[idx];
				cy += m.ys[idx];
				cz += m.zs[idx];
				count++;
			}
		}
		if (count != 0) {
			center = new Vector3(cx / count, cy / count, cz / count);
		} else {
			center = new Vector3(0f, 0f, 0f);
		}

		if (!this.centerLocked) {
			this.centerX = center.x;
			this.centerY = center.y;
			this.centerZ = center.z;
		}

		this.worldX = center.x;
		this.worldY = center.y;
		this.worldZ = center.z;
	}

	public String getName() {
		return this.name;
	}

	public ShaderProgram getShaderProgram() {
		if (this.world != null && this.world.shaderProgram != null)
			return this.world.shaderProgram;

		return null;
	}

	public boolean hasLayers() {
		return this.layers != null && this.layers.size() > 0;
	}

	/**
	 * Result is memoized in cacheIndex and never rechecked, so textures loaded after the first
	 * call are not noticed until cacheIndex is reset to -1.
	 */
	public boolean isTextured() {
		if (this.cacheIndex > 0)
			return true;

		if (this.cacheIndex >= 0)
			return false;

		if (this.uvA == null) {
			this.cacheIndex = 0;
			return false;
		}

		TextureManager tm = TextureManager.getInstance();

		// Segment i looks at row i-1; the first segment whose texture exists and is loaded wins
		// and is stored as a positive cacheIndex.
		for (int i = 1; i < this.segmentCount; i++) {
			int texIndex = this.uvA[i - 1][0];
			if (texIndex != -1) {
				Texture t = tm.getTexture(texIndex);
				if (t != null && t.loaded) {
					this.cacheIndex = i;
					return true;
				}
			}
		}

		this.cacheIndex = 0;
		return false;
	}

	/**
	 * Chooses up to maxLights enabled lights within range of the object's transformed center,
	 * sorted by squared distance when needed, and writes their intensity, direction and color into
	 * lightTable. It then propagates changes to the render cache when forceRebuild is set.
	 */
	public final void updateLighting() {
		LightBuffer lights = this.lightingEnabled ? this.world.pipeline : NO_LIGHTS;
		int lightSourceCount = lights.lightCount;
		RenderCache cache = this.world.cache;

		if (this.lightTable == null) {
			this.lightTable = new float[8][7];
		}

		float[][] out = this.lightTable;
		// Clears every row first, so rows past the lights chosen this call do not keep values from
		// an earlier call.
		for (int i = 0; i < 8; i++) {
			out[i][0] = -9999.0F;
		}

		float[] lightX = lights.posX;
		float[] lightY = lights.posY;
		float[] lightZ = lights.posZ;

		if (this.lightingEnabled && lightSourceCount > 0) {

			ArrayList<float[]> validLights = Object3D.lightCandidates;
			validLights.clear();

			if (lightScratch.length < lightSourceCount) {
				lightScratch = new float[lightSourceCount][2];
			}

			float angle = EngineConfig.defaultAngle;
			// Squared so it can be compared with the squared distances below without a square
			// root.
			float spotCutoffDist = angle * angle;

			Vector3 v1 = null;
			int pass = 0;

			for (int i = 0; i < lightSourceCount; i++) {
				if (!lights.enabled[i]) {
					continue;
				}

				// The center is transformed only once, and only when at least one enabled light
				// exists.
				if (v1 == null) {
					// Transform the object's center into world space once
					Vector3 out2 = Object3D.tmpVector;
					float x = worldX;
					float y = worldY;
					float z = worldZ;
					float[][] matcache = this.computeMatrix(Object3D.identityMatrix).m;
					float m11 = matcache[0][0];
					float m12 = matcache[1][0];
					float m21 = matcache[1][1];
					float m22 = matcache[2][1];
					float m31 = matcache[2][0];
					float m32 = matcache[0][1];
					float m13 = matcache[2][2];
					float m23 = matcache[1][2];
					float m33 = matcache[0][2];
					float m41 = matcache[3][0];
					float m42 = matcache[3][1];
					float m43 = matcache[3][2];
					float xt = Helpers.affine(m31, z, x * m11 + y * m12, m41);
					float yt = Helpers.affine(m22, z, x * m32 + y * m21, m42);
					float zt = Helpers.affine(z, m13, x * m33 + y * m23, m43);
					if (out2 != null) {
						out2.x = xt;
						out2.y = yt;
						out2.z = zt;
					}
					v1 = Object3D.tmpVector;
				}

				float dist;
				// A light with a cutoff distance uses that distance squared in place of its real
				// distance and bumps pass, which forces sorted insertion.
				if (lights.cutoffDistance[i] != -1.0F) {
					++pass;
					dist = lights.cutoffDistance[i] * lights.cutoffDistance[i];
				} else {
					float dx = v1.x - lightX[i];
					float dy = v1.y - lightY[i];
					float dz = v1.z - lightZ[i];
					dist = dx * dx + dy * dy + dz * dz;
				}

				// Accepted when within radius, compared in squares, so radius 10 admits dist up to
				// 100. A negative radius accepts the light when defaultAngle is negative or dist
				// is below defaultAngle squared.
				if (dist <= lights.radius[i] * lights.radius[i] || (lights.radius[i] < 0.0F && (EngineConfig.defaultAngle < 0.0F || spotCutoffDist > dist))) {
					boolean sorted = false;
					float[] curLight = Object3D.lightScratch[i];
					// Sorted insertion is used only with more than eight lights or any cutoff
					// light; otherwise accepted lights are appended in index order.
					if (lightSourceCount > 8 || pass > 0) {
						// Insert sorted by distance
						int count = validLights.size();
						int searchStart = 0;
						int max = this.maxLights;
						// With more entries than maxLights, only the first maxLights are searched
						// and sorted is preset, so a light farther than all of them is dropped
						// instead of appended.
						if (count > max) {
							count = max;
							sorted = true;
						}
						// Halves the scan when there are more than four entries: with six entries
						// a light farther than entry 3 starts comparing at entry 3.
						if (count > 4) {
							int center = count / 2;
							if (dist > validLights.get(center)[0]) {
								searchStart = center;
							}
						}

						for (int a = searchStart; a < count; a++)
						{
							float[] curLight2 = validLights.get(a);
							if (dist < curLight2[0]) {
								curLight[0] = dist;
								curLight[1] = i;
								validLights.add(a, curLight);
								sorted = true;
								break;
							}
						}
					}
					if (sorted) {
						continue;
					}
					curLight[0] = dist;
					curLight[1] = i;
					validLights.add(curLight);
				}
			}

			int limit = this.maxLights;
			if (limit > validLights.size()) {
				limit = validLights.size();
			}

			for (int j = 0; j < limit; j++) {
				int lightIdx = (int) validLights.get(j)[1];
				boolean isValid = false;
				// A light counts only if its index lies below lightCount and it is not disabled;
				// anything else gets intensity 0.
				if (lightIdx >= 0 && (lightIdx >= lights.lightCount || !lights.disabled[lightIdx])) {
					if (lightIdx < lights.lightCount) {
						isValid = true;
					} else {
						EngineLog.log("Tried to modify an undefined light source!", 1);
					}
				}

				float intensity = isValid ? lights.intensity[lightIdx] : 0.0F;

				float[] lightEntry = out[j];
				lightEntry[0] = intensity;
				lightEntry[1] = lights.dirX[lightIdx];
				lightEntry[2] = -lights.dirY[lightIdx];
				lightEntry[3] = -lights.dirZ[lightIdx];
				// Stored channels are turned into fractions, so 255 becomes 1.0 and 128 about
				// 0.502.
				lightEntry[4] = lights.red[lightIdx] / 255.0F;
				lightEntry[5] = lights.green[lightIdx] / 255.0F;
				lightEntry[6] = lights.blue[lightIdx] / 255.0F;
			}
		}

		List<Clip> clips = this.mesh.clips;
		if (clips != null && this.forceRebuild) {
			// Clears at most one dirty clip per call, because of the break, yet that is enough to
			// mark lightsChanged.
			for (int i = 0; i < clips.size(); i++) {
				Clip c = clips.get(i);
				if (c.dirty) {
					c.dirty = false;
					this.lightsChanged = true;
					break;
				}
			}
		}

		if (this.forceRebuild && this.lightsChanged) {
			cache.add(this);
			if (this.parent != null) {
				this.parent.lightsChanged = true;
			}
		}

		if (this.forceRebuild)
			if (this.parent != null && this.parent.lightsChanged)
				cache.add(this.parent);
	}

	/**
	 * Returns true when the bounding-box test finds the object off screen, in which case no layer
	 * is queued.
	 */
	public final boolean render() {
		Viewport viewport = this.world.viewport;
		float scaleX = viewport.scaleX;
		float scaleY = viewport.scaleY;
		float baseScale = EngineConfig.baseScale;
		Matrix4 ms = this.modelView;

		float[][] m = ms.m;
		this.cameraOffset = viewport.rotation;

		final Mesh me = this.mesh;
		float[] xs = me.xs;
		float[] ys = me.ys;
		float[] zs = me.zs;

		// A billboard that is not camera-cached takes its matrix from computeMatrix, which may
		// return its stored cachedTransform; every other object builds it here.
		if (this.billboard && !this.cached) {
			this.computeMatrix(ms);
		} else {
			Matrix4 ref = cachedMatrix;
			
			ms.setIdentity();

			float[] translate = ms.m[3];
			float[] p = this.pivot.m[3];
			float[] o = this.offset.m[3];

			// The model matrix first translates by minus the center, then rotates (localMatrix, or
			// the scaled inverse camera rotation when cached, as in computeMatrix), then translates
			// back by the center plus pivot and offset.
			translate[0] = -this.centerX;
			translate[1] = -this.centerY;
			translate[2] = -this.centerZ;

			if (!this.cached) {
				ms.multiply(this.localMatrix);
			} else {
				if (ref == null) {
					ref = cachedMatrix = new Matrix4();
				}

				this.cameraOffset.invertTo(ref);
				ref.scale(this.scaleFactor);
				ms.multiply(ref);
			}

			ms.translate(this.centerX + p[0] + o[0], this.centerY + p[1] + o[1], this.centerZ + p[2] + o[2]);
			
			if (this.childCount != 0) {
				if (this.cached) {
					ms = this.transformBillboardChildren(ms);
				} else {
					ms = this.applyChildren(ms);
				}
			}
		}

		this.viewMatrix.set(ms);
		// The camera part is applied after the model matrix has been saved into viewMatrix.
		ms.translate(-viewport.offsetX, -viewport.offsetY, -viewport.offsetZ);
		ms.multiply(this.cameraOffset);

		float m00 = m[0][0];
		float m01 = m[0][1];
		float m02 = m[0][2];
		float m10 = m[1][0];
		float m11 = m[1][1];
		float m12 = m[1][2];
		float m21 = m[2][1];
		float m22 = m[2][2];
		float m20 = m[2][0];
		float m30 = m[3][0];
		float m31 = m[3][1];
		float m32 = m[3][2];
		boolean isOffscreen = false;

		if (this.boundsCheck) {
			// Test the bounding box vertices against the view frustum
			int start = me.dirtyStart;
			int endIdx = me.dirtyEnd;
			// When dirtyStart is no larger than the number of marked vertices, the test covers
			// vertices 0 to dirtyStart-1 instead. Example: start 5, end 12 makes 5 <= 8 true, so
			// vertices 0 to 4 are tested and length is 5.
			if (start <= endIdx + 1 - start) {
				endIdx = start - 1;
				start = 0;
			}
			int length = endIdx + 1 - start;

			int behind = 0;
			int count = 0;
			int xPerx = 0;
			int xPerpx = 0;
			int yPerny = 0;
			int yPerpy = 0;

			// The loop stops at the first vertex that lies inside every plane; its counters can
			// then no longer reach length, so the object stays visible.
			for (int i = start; i <= endIdx; i++) {
				float x = xs[i];
				float y = ys[i];
				float z = zs[i];
				float xp = Helpers.affine(z, m20, y * m10 + x * m00, m30);
				float yp = Helpers.affine(z, m21, y * m11 + x * m01, m31);
				float zp = Helpers.affine(z, m22, y * m12 + x * m02, m32);
				boolean skip = false;
				if (zp < baseScale) {
					behind++;
					skip = true;
				} else if (zp > EngineConfig.maxDistance) {
					count++;
					skip = true;
				}
				// Horizontal limit is ±zp*scaleX, narrowed by the clipX fraction: at depth 10 with
				// scaleX 1 and clipX 0, x outside -10..10 counts as off to one side.
				float xPer = zp * scaleX;
				float cornerClipX = this.world.viewport.clipX;
				if (xp < -xPer - xPer * cornerClipX) {
					xPerx++;
					skip = true;
				} else if (xp > xPer - xPer * cornerClipX) {
					xPerpx++;
					skip = true;
				}
				float yPer = zp * scaleY;
				float cornerClipY = this.world.viewport.clipY;
				if (yp < -yPer - yPer * cornerClipY) {
					yPerny++;
					skip = true;
				} else if (yp > yPer - yPer * cornerClipY) {
					yPerpy++;
					skip = true;
				}
				if (!skip)
					break;
			}
			// Off screen only when every tested vertex lies outside the same single plane; corners
			// split across planes keep the object visible.
			if (yPerpy == length || xPerpx == length || yPerny == length || xPerx == length || behind == length || count == length) {
				isOffscreen = true;
			} else {
				isOffscreen = false;
			}
		} else {
			isOffscreen = false;
		}

		if (!isOffscreen) {
			List<FixedSubObject> fobjs = this.layers;
			int size = fobjs.size();

			for (int i = 0; i < size; i++) {
				FixedSubObject render;
				// A child uses its parent's layer at the same index, while the loop length comes
				// from its own layers.
				if (this.parent != null) {
					render = this.parent.layers.get(i);
				} else {
					render = fobjs.get(i);
				}

				if (!this.uvMapped) {
					int[] polygonGroups = this.polygonGroups;
					int layerid = 0;
					// The key is the layer's polygon group plus 10000; a parent spreads its
					// children by (serial-2)%10*50. Example: group 3 with parent serial 7 gives
					// 10003 plus 250, which is 10253.
					if (polygonGroups.length > 1) {
						layerid = polygonGroups[render.vertexIndex];
					} else {
						layerid = polygonGroups[0];
					}
					layerid += 10000;
					float t = layerid;
					if (this.parent != null) {
						t += (float) ((this.parent.serial - 2) % 10 * 50);
					}
					// Keys above 990000 are shifted down by one million.
					if (t > 990000) {
						t -= 1000000;
					}
					this.world.cache.add(this, t, i, render);
				} else {
					float tmpX = this.worldX * m02;
					float tmpY = this.worldY * m12 + tmpX;
					float tmpZ = Helpers.affine(this.worldZ, m22, tmpY, m32);
					this.world.cache.add(this, tmpZ, i, render);
				}
			}
		}
		return isOffscreen;
	}

	/**
	 * Applies the children on top of the given matrix using scratch slots 3 to 5. It then moves
	 * the result's translation to the origin, applies the children's rotation and then the
	 * incoming rotation with their translations zeroed, moves back, and divides out the
	 * accumulated scale. Example: scaleFactor 2 with one child of 1.5 makes applyScale return 3,
	 * so the final scale is 1/(3*2), one sixth.
	 */
	public final Matrix4 transformBillboardChildren(Matrix4 ms) {
		Matrix4 m1 = this.getMatrix(3);
		m1.set(ms);

		Matrix4 m2 = this.getMatrix(4);

		ms = this.applyChildren(ms);
		Matrix4 m3 = this.getMatrix(5);
		m3.set(ms);

		float size = this.applyScale(this.scaleFactor);
		m2.setIdentity();

		float[][] m = ms.m;

		float m30 = -m[3][0];
		float m31 = -m[3][1];
		float m32 = -m[3][2];

		float[][] m4 = m2.m;
		m4[3][0] = m30;
		m4[3][1] = m31;
		m4[3][2] = m32;

		ms.multiply(m2);
		m3.copyTo(m2);

		m4 = m2.m;
		m4[3][0] = 0.0f;
		m4[3][1] = 0.0f;
		m4[3][2] = 0.0f;
		m4[3][3] = 1.0f;

		ms.multiply(m2);

		m4 = m1.m;
		m4[3][0] = 0.0f;
		m4[3][1] = 0.0f;
		m4[3][2] = 0.0f;
		m4[3][3] = 1.0f;

		ms.multiply(m1);
		m2.setIdentity();

		m4 = m2.m;
		m4[3][0] = -m30;
		m4[3][1] = -m31;
		m4[3][2] = -m32;

		ms.multiply(m2);
		size = 1f / (size * this.scaleFactor);
		ms.scale(size);

		return ms;
	}

	/**
	 * The first build computes normals and marks the mesh computed. Later builds recompute the
	 * center and refresh the box only when none is marked; otherwise they just re-enable the
	 * bounds check. built is set before anything else, so it stays true even if the build fails,
	 * and any exception is logged, not thrown.
	 */
	public void build() {
		try {
			this.built = true;

			if (!this.mesh.computed) {
				this.computeCenter();
				this.updateMesh();
				long start = System.currentTimeMillis();
				this.mesh.computeNormals();
				EngineLog.log("Normal vectors calculated in " + (System.currentTimeMillis() - start) + "ms!", 2);
				this.mesh.computed = true;
			} else {
				this.computeCenter();
				if (this.mesh.dirtyStart != 0) {
					this.boundsCheck = true;
				} else {
					this.updateMesh();
				}
			}

			// A mesh with a material is prepared with sort true, which sets forceRebuild.
			boolean ref = this.mesh.material != null;
			if (!ref) {
				this.prepare(false, true);
			} else {
				this.prepare(true, true);
			}
		} catch (Exception e) {
			EngineLog.log(e, 1);
			EngineLog.log(
					"Couldn't build() object (" + this.name
							+ ")! Check if the object is assigned to a world and if the TextureManager has all required textures loaded.",
					0);
		}

	}

	/**
	 * For each child, shifts by minus its center and offset, applies its localMatrix, then shifts
	 * by center plus pivot plus offset, so the offset cancels and only the pivot moves it.
	 * Grandchildren are handled recursively. Slot 2 is reset with setIdentity in each iteration,
	 * so values left by a recursive call do not carry over.
	 */
	public final Matrix4 applyChildren(Matrix4 ms) {
		Matrix4 tempMatrix = this.getMatrix(2);
		int count = this.childCount;

		for (int i = 0; i < count; i++) {
			Object3D obj = this.children[i];
			tempMatrix.setIdentity();

			float[] off = obj.offset.m[3];
			float[] p = obj.pivot.m[3];

			float x = off[0];
			float y = off[1];
			float z = off[2];

			float[] to = tempMatrix.m[3];
			to[0] = -obj.centerX - x;
			to[1] = -obj.centerY - y;
			to[2] = -obj.centerZ - z;

			ms.multiply(tempMatrix);
			ms.multiply(obj.localMatrix);

			to[0] = obj.centerX + p[0] + x;
			to[1] = obj.centerY + p[1] + y;
			to[2] = obj.centerZ + p[2] + z;

			ms.multiply(tempMatrix);

			if (obj.childCount != 0)
				ms = obj.applyChildren(ms);

		}

		return ms;
	}

	/**
	 * A box appended earlier has its start recorded in vertexBase and its markers cleared before a
	 * new one goes in. The eight corners are appended only when a vertex buffer exists (none does
	 * for a count of 0 or -1), and dirtyStart and dirtyEnd mark the first and last corner.
	 */
	public void setBounds(float x1, float x2, float y1, float y2, float z1, float z2) {
		Mesh me = this.mesh;
		if (me.dirtyStart != 0) {
			this.mesh.vertexBase = this.mesh.dirtyStart;
			this.mesh.dirtyStart = 0;
			this.mesh.dirtyEnd = 0;
		}

		if (this.vertices != null) {
			this.mesh.dirtyStart = this.vertices.append(x1, y1, z1);
			this.vertices.append(x1, y1, z2);
			this.vertices.append(x2, y1, z1);
			this.vertices.append(x2, y1, z2);
			this.vertices.append(x2, y2, z1);
			this.vertices.append(x2, y2, z2);
			this.vertices.append(x1, y2, z1);
			this.mesh.dirtyEnd = this.vertices.append(x1, y2, z2);
			this.boundsCheck = true;
		}
	}

	/**
	 * Builds the model matrix: translate by minus the center, rotate, translate by center plus
	 * pivot and offset (held in slot 0), then apply the children. A null argument gets a new
	 * matrix. For billboards the first result is stored in cachedTransform, reusing
	 * pendingTransform as the storage when it is set.
	 */
	public Matrix4 computeMatrix(Matrix4 result) {		
		if (result == null)
			result = new Matrix4();

		if (this.billboard && this.cachedTransform != null) {
			result.set(this.cachedTransform);
			return result;
		}

		result.setIdentity();

		Matrix4 t = this.getMatrix(0);
		t.setIdentity();

		float[] combined = result.m[3];
		float[] p = this.pivot.m[3];
		float[] o = this.offset.m[3];

		combined[0] = -this.centerX;
		combined[1] = -this.centerY;
		combined[2] = -this.centerZ;

		t.m[3][0] = this.centerX + p[0] + o[0];
		t.m[3][1] = this.centerY + p[1] + o[1];
		t.m[3][2] = this.centerZ + p[2] + o[2];

		if (!this.cached) {
			result.multiply(this.localMatrix);
		} else {
			Matrix4 ref = this.getMatrix(1);
			this.cameraOffset.invertTo(ref);
			ref.scale(this.scaleFactor);

			result.multiply(ref);
		}

		result.multiply(t);

		Matrix4 transformed = result;
		if (this.childCount != 0)
			if (this.cached) {
				transformed = this.transformBillboardChildren(result);
			} else {
				transformed = this.applyChildren(result);
			}

		if (this.billboard) {
			if (this.pendingTransform != null) {
				this.cachedTransform = this.pendingTransform;
				this.pendingTransform = null;
				this.cachedTransform.set(transformed);
			} else {
				this.cachedTransform = new Matrix4();
				this.cachedTransform.set(transformed);
			}
		}

		if (result != transformed)
			result.set(transformed);

		return result;
	}

	/**
	 * Stores the three corners in the next three vertex slots and returns faceCount-1, the index
	 * of the last stored face, even when this triangle was rejected. Without the index cache,
	 * positions are deduplicated through indexOf. With it, indices come from buffer, and a null
	 * buffer leaves them at -1 so each corner is appended. buffer receives the indices used, for
	 * the next call.
	 */
	public final int addTriangle(float x1, float y1, float z1, float u1, float v1, float x2, float y2, float z2,
			float u2, float v2, float x3, float y3, float z3, float u3, float v3, int group, int polyIndex, boolean smooth,
			int[] buffer) {

		try {

			if (group == -1)
				group = 0;

			// The check needs room for three more slots: with capacity 38, triangles are accepted
			// while vertexCount is 34 or less.
			if (this.mesh.vertexCount + 3 < this.mesh.capacity) {

				int t = this.mesh.vertexCount;
				int f = this.mesh.faceCount;

				int index1 = -1;
				int index2 = -1;
				int index3 = -1;

				if (!this.useIndexCache)
					index1 = this.vertices.indexOf(x1, y1, z1);
				else if (buffer != null)
					index1 = buffer[0];

				if (index1 == -1)
					index1 = this.vertices.append(x1, y1, z1);

				this.mesh.indices[t] = index1;
				this.vertices.firstValues[t] = u1;
				this.vertices.secondValues[t] = v1;
				this.mesh.vertexCount++;

				this.mesh.faces[f][0] = t;

				t = this.mesh.vertexCount;

				if (!this.useIndexCache)
					index2 = this.vertices.indexOf(x2, y2, z2);
				else if (buffer != null)
					index2 = buffer[1];

				if (index2 == -1)
					index2 = this.vertices.append(x2, y2, z2);

				this.mesh.indices[t] = index2;
				this.vertices.firstValues[t] = u2;
				this.vertices.secondValues[t] = v2;
				this.mesh.vertexCount++;

				this.mesh.faces[f][1] = t;

				t = this.mesh.vertexCount;

				if (!this.useIndexCache)
					index3 = this.vertices.indexOf(x3, y3, z3);
				else if (buffer != null)
					index3 = buffer[2];

				if (index3 == -1)
					index3 = this.vertices.append(x3, y3, z3);

				this.mesh.indices[t] = index3;
				this.vertices.firstValues[t] = u3;
				this.vertices.secondValues[t] = v3;
				this.mesh.vertexCount++;

				if (buffer != null) {
					buffer[0] = index1;
					buffer[1] = index2;
					buffer[2] = index3;
				}

				// Degenerate triangles are not added as faces
				if (index3 != index1 && index3 != index2 && index2 != index1) {

					if (index3 < this.minIndex)
						this.minIndex = index3;
					if (index2 < this.minIndex)
						this.minIndex = index2;
					if (index1 < this.minIndex)
						this.minIndex = index1;

					if (index3 > this.maxIndex)
						this.maxIndex = index3;
					if (index2 > this.maxIndex)
						this.maxIndex = index2;
					if (index1 > this.maxIndex)
						this.maxIndex = index1;

					this.mesh.faces[f][2] = t;
					this.polygonGroups[f] = group;

					this.mesh.faceCount++;
				}

			} else {
				EngineLog.log("Polygon index out of range - object is too large!", 0);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			EngineLog.log("Polygon index out of range - object is too large!", 0);
		}

		return this.mesh.faceCount - 1;
	}

	/**
	 * Multiplies the given value by the scaleFactor of every descendant, depth first. Example: 2
	 * with one child of 1.5 whose own child is 0.5 gives 1.5.
	 */
	public final float applyScale(float scale) {
		int count = this.childCount;

		for (int i = 0; i < count; i++) {
			Object3D obj = this.children[i];
			scale *= obj.scaleFactor;
			if (obj.childCount != 0) {
				scale = obj.applyScale(scale);
			}

		}

		return scale;
	}

	/**
	 * Appends this object's data into the argument after its existing data. Vertex slots shift by
	 * its vertexCount, position indices by its vertexBase and faces by its faceCount. The
	 * argument's arrays must already be large enough, because nothing here grows them.
	 */
	public final void mergeInto(Object3D source) {
		int vertexTarget = source.mesh.vertexCount;
		int dstartTarget = source.mesh.vertexBase;
		int faceTarget = source.mesh.faceCount;

		if (!(this.vertices == null || this.vertices.rows == null)) {
			source.dirty = true;

			source.segmentCount = Math.max(source.segmentCount, this.segmentCount);
			source.vertices.allocateRows();

			// Runs only once, for row 0.
			for (int i = 0; i < 1; i++) {
				float[] targetU = source.vertices.rows[i];
				float[] targetV = source.vertices.secondRows[i];

				float[] sourceU = this.vertices.rows[i];
				float[] sourceV = this.vertices.secondRows[i];

				for (int n = 0; n < this.mesh.vertexCount; n++) {
					int index = n + vertexTarget;
					targetU[index] = sourceU[n];
					targetV[index] = sourceV[n];
				}
			}
		}

		if (this.uvA != null) {
			for (int i = 0; i < 1; i++) {
				if (source.uvA == null) {
					source.uvA = new int[1][source.polygonGroups.length];
					source.uvB = new int[1][source.polygonGroups.length];
				}

				System.arraycopy(this.uvA[i], 0, source.uvA[i], faceTarget, this.mesh.faceCount);
				System.arraycopy(this.uvB[i], 0, source.uvB[i], faceTarget, this.mesh.faceCount);
			}

		}

		if (this.vertices != null) {
			float[] targetU = source.vertices.firstValues;
			float[] targetV = source.vertices.secondValues;
			int[] targetIndices = source.mesh.indices;
			float[] sourceU = this.vertices.firstValues;
			float[] sourceV = this.vertices.secondValues;
			int[] sourceIndices = this.mesh.indices;

			int n = this.mesh.vertexCount;

			for (int i = 0; i < n; i++) {
				int index = i + vertexTarget;
				targetU[index] = sourceU[i];
				targetV[index] = sourceV[i];
				targetIndices[index] = sourceIndices[i] + dstartTarget;
			}
		}

		if (this.mesh != null) {

			int face = this.mesh.faceCount;

			int[][] targetFaces = source.mesh.faces;
			int[][] srcFaces = this.mesh.faces;

			for (int f = 0; f < face; f++) {
				int[] targetFace = targetFaces[f + faceTarget];
				int[] srcFace = srcFaces[f];
				targetFace[0] = srcFace[0] + vertexTarget;
				targetFace[1] = srcFace[1] + vertexTarget;
				targetFace[2] = srcFace[2] + vertexTarget;
			}

			int count = this.mesh.vertexBase;
			int size = this.mesh.dirtyStart;

			// Copies positions up to the box start when a box is marked, otherwise up to
			// vertexBase, so the box corners are left out of the destination.
			size = size == 0 ? count : size;

			float[] targetXs = source.mesh.xs;
			float[] targetYs = source.mesh.ys;
			float[] targetZs = source.mesh.zs;

			float[] targetU = source.mesh.us;
			float[] targetV = source.mesh.vs;
			float[] targetW = source.mesh.ws;

			float[] sourceXs = this.mesh.xs;
			float[] sourceYs = this.mesh.ys;
			float[] sourceZs = this.mesh.zs;

			float[] sourceU = this.mesh.us;
			float[] sourceV = this.mesh.vs;
			float[] sourceW = this.mesh.ws;

			for (int i = 0; i < size; i++) {
				int index = i + dstartTarget;
				targetXs[index] = sourceXs[i];
				targetYs[index] = sourceYs[i];
				targetZs[index] = sourceZs[i];

				targetU[index] = sourceU[i];
				targetV[index] = sourceV[i];
				targetW[index] = sourceW[i];
			}

			int n = this.mesh.faceCount;

			int[] sourcePolygonTypes = this.polygonGroups;
			if (sourcePolygonTypes != null) {
				System.arraycopy(sourcePolygonTypes, 0, source.polygonGroups, faceTarget, n);
			}

			// Counters are advanced only after all copies, because every offset above is read from
			// their values before the merge.
			source.mesh.faceCount += this.mesh.faceCount;
			source.mesh.vertexBase += size;
			source.mesh.vertexCount += this.mesh.vertexCount;
		}

	}

	/**
	 * Returns one of six scratch matrices (index 0 to 5) for the calling thread. A caller must
	 * finish with a slot before any nested call reuses the same index. The render thread shares
	 * one set. Other threads get a set each, but when a thread without a set arrives while more
	 * than two sets exist, all sets are dropped, so a dropped thread receives fresh matrices on
	 * its next call.
	 */
	public final Matrix4 getMatrix(int index) {

		if (World.renderThread == null || Thread.currentThread() == World.renderThread) {
			if (matrixCache == null) {
				matrixCache = new Matrix4[6];
				matrixCache[0] = new Matrix4();
				matrixCache[1] = new Matrix4();
				matrixCache[2] = new Matrix4();
				matrixCache[3] = new Matrix4();
				matrixCache[4] = new Matrix4();
				matrixCache[5] = new Matrix4();
			}

			return matrixCache[index];
		}

		// Other threads share the map, so it is read and changed under the class lock.
		synchronized (Object3D.class) {
			if (threadMatrixCache == null) {
				EngineLog.log("Creating new matrix cache!", 2);
				threadMatrixCache = new HashMap<Long, Matrix4[]>();
			}

			Long id = Thread.currentThread().getId();
			Matrix4[] cache = threadMatrixCache.get(id);
		
			if (cache == null) {
				if (threadMatrixCache.size() > 2) {
					EngineLog.log("Clearing matrix cache!", 2);
					threadMatrixCache.clear();
				}

				cache = new Matrix4[6];
				cache[0] = new Matrix4();
				cache[1] = new Matrix4();
				cache[2] = new Matrix4();
				cache[3] = new Matrix4();
				cache[4] = new Matrix4();
				cache[5] = new Matrix4();

				threadMatrixCache.put(id, cache);
			}

			return cache[index];
		}
	}

}
