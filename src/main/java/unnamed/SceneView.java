/*
 * Renders two models loaded from asset files in an OpenGL surface, spins one of them about the y
 * axis at angularVelocity, and shows a text readout with a sinusoidal induced voltage. The
 * constructor sets up the renderer, an overlay TextView and a Handler that runs frameTask about
 * every 40 ms; frameTask advances the rotation and the readout. SceneRenderer, on the GL thread,
 * builds the world once in onSurfaceChanged and draws it, with any pending drag, in onDrawFrame.
 * The static instance links successive views: a new view copies the old one's non-final fields, so
 * the scene survives recreation. loadModel parses a chunked binary model file into one merged
 * Object3D.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.pro.physicsapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fields are shared by the main-thread frameTask and the GL-thread SceneRenderer; the constructor
 * also hands this view to the gesture listener.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SceneView extends GLSurfaceView {
	// Set by the renderer the first time a surface is created and read by the next constructor to
	// copy state across; it stays set, so later views skip building the world.
	@SuppressLint("StaticFieldLeak")
	public static SceneView instance;
	// Final, so the field-copying constructor leaves it alone; onDrawFrame overwrites it on each
	// drag step.
	public final Vector3 dragVector = new Vector3();
	// Recreated in every onSurfaceChanged, after the previous one's textures and renderer are
	// released.
	public RenderRequest engine;
	// Basis rebuilt from each drag in onDrawFrame; its first row supplies the camera's rotation
	// axis.
	public Matrix4 rotation = new Matrix4();
	public GestureDetector gestureDetector;

	/* Experiment */
	public TextView infoView;
	// Holds both models, the ambient light and the camera viewport; created only when no earlier
	// view exists.
	public World world;
	// Horizontal drag amount waiting to be applied; onDrawFrame turns the camera when it is
	// nonzero and then sets it back to 0.
	public float dragX;
	public Handler handler;
	// Wall-clock ms of the last frameTask run; each run measures its time step against it.
	public long lastFrameTime;
	// The slider starts at 25 °/s.
	public double angularVelocity = Math.toRadians(25);
	// Seconds since the last reset; the phase of the voltage sine wave.
	public float elapsedTime;
	// When true, frameTask does not schedule its next run.
	public boolean paused;
	// Last computed induced voltage in mV, rounded to two decimals.
	public float voltage;
	public String piSymbol;

	// Loaded and added to the world in onSurfaceChanged; anchor is the model frameTask spins and
	// reset restores.
	public Object3D magnet;
	public Object3D anchor;

	public SceneView(Context ctxt) {
		super(ctxt);
		// Copies every declared field of the previous view into this one, so a recreated view
		// keeps the scene, the models, the angular velocity and the timing. Fields assigned later
		// in this constructor (renderer, gesture detector, info view, handler, frame time) replace
		// the copied values. A field added to this class is copied too, unless it is final: the
		// frame task and the drag vector stay this view's own.
		if (instance != null) {
			try {
				for (Field field : instance.getClass().getDeclaredFields()) {
					if (Modifier.isFinal(field.getModifiers())) continue;
					field.setAccessible(true);
					field.set(this, field.get(instance));
				}
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
		}
		setKeepScreenOn(true);
		// The chooser receives this view.
		setEGLConfigChooser(new SceneConfigChooser(this));
		setRenderer(new SceneRenderer());

		gestureDetector = new GestureDetector(getContext(), new SceneGestureListener(this));

		// Code point 960 is the Greek small letter pi, printed after the angular velocity in the
		// readout.
		piSymbol = new String(Character.toChars(960));

		// The readout is added on top of the activity's content, so the context must be an
		// Activity or the cast throws ClassCastException.
		infoView = new TextView(getContext());
		infoView.setTextColor(getResources().getColor(R.color.colorText));
		infoView.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
		// 15 by 10 dp of padding converted to pixels; at density 2.0 this is 30 px left and 20 px
		// top.
		infoView.setPadding((int) (15 * getResources().getDisplayMetrics().density),
				(int) (10 * getResources().getDisplayMetrics().density), 0, 0);
		((Activity) getContext()).addContentView(infoView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Bound to the looper of the thread running the constructor, so frameTask runs on the same
		// thread that created infoView.
		handler = new Handler();
		handler.post(frameTask);
		// Setting this after posting still works because the posted run starts only after the
		// constructor returns to the looper, so the first time step is near zero.
		lastFrameTime = System.currentTimeMillis();
	}

	// Runs every 40 ms (about 25 times a second) while not paused: turns the anchor, advances
	// elapsedTime, recomputes the voltage and rewrites the readout.
	public final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			// Milliseconds since the last run converted to seconds; 40 ms gives 0.04.
			float deltaTime = (float) (System.currentTimeMillis() - lastFrameTime) / 1000.0F;

			if (anchor != null) {
				// Skipped until the renderer has loaded the models.
				anchor.rotateY((float) Helpers.product(deltaTime, deltaTime, deltaTime, angularVelocity, deltaTime));
			}

			elapsedTime += deltaTime;

			// induced voltage in mV
			double factor = Math.pow(10, -4) * 5.0;
			// The peak is factor × ω; with ω = 25 °/s ≈ 0.436 rad/s, the amplitude peaks near
			// 2.18e-4.
			double amplitude = Math.sin(angularVelocity * elapsedTime) * (factor * angularVelocity);
			// Scaled by 1000 to mV: the peak above is about 0.218 mV, shown as 0.22 after
			// rounding.
			double intensity = Math.pow(10, 3) * amplitude;
			voltage = new BigDecimal(intensity).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

			// Taken after the work, so the next step is measured from the end of this run.
			lastFrameTime = System.currentTimeMillis();
			if (infoView != null && anchor != null) {
				String omega = getResources().getString(R.string.exp_angular_velocity_short);
				// ω as a multiple of π: 25 °/s gives 0.1389, displayed as 0.14π rad/s.
				double rads = angularVelocity / Math.PI;
				infoView.setText(omega + ": " + new BigDecimal(rads).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + piSymbol + " rad/s\n");
				// Field strength and area are fixed display constants; only ω and the voltage
				// change.
				infoView.append(getResources().getString(R.string.exp_magnetic_flux_density_generator) + ": " + 0.2F + " T\n");
				infoView.append(getResources().getString(R.string.exp_area_short) + ": " + 25.0F + " cm\u00b2\n\n");
				infoView.append(getResources().getString(R.string.exp_induction_voltage) + ": " + voltage + " mV");
			}
			// Checked after the work, so a pause takes effect after at most one more run.
			if (!paused) {
				handler.postDelayed(frameTask, 40);
			}
		}
	};

	// Stops the frame loop, undoes the anchor's scaling and rotation, restarts time at zero and
	// starts the loop again.
	public void reset() {
		paused = true;
		// Removing every pending callback before posting again keeps a single frameTask chain
		// running, even if a run was still queued.
		handler.removeCallbacksAndMessages(null);
		if (anchor != null) {
			float currentScale = anchor.scaleFactor;
			if (currentScale != 0.0F) {
				// Multiplying by the reciprocal brings scaleFactor back to 1, e.g. 2.0 × 0.5; very
				// large scales are held to a factor of at least 0.0001.
				float factor = 1.0F / currentScale;
				if (factor < 0.0001F) {
					factor = 0.0001F;
				}
				if (factor > 0.0F) {
					anchor.scaleFactor *= factor;
					anchor.localMatrix.scale(factor);
				} else {
					EngineLog.print("Scale has to be greater than zero!", 0);
				}
			} else {
				EngineLog.print("Invalid scale!", 0);
			}
			// The matrix is then reset and turned 90° about y, the same pose onSurfaceChanged
			// gives the anchor when it is built.
			anchor.localMatrix.setIdentity();
			anchor.rotateY((float) Math.toRadians(90.0D));
		}
		elapsedTime = 0;
		// Restarting the clock here keeps the first step after a pause from covering the paused
		// time.
		lastFrameTime = System.currentTimeMillis();
		paused = false;
		handler.post(frameTask);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops frameTask from rescheduling itself; the superclass pauses the GL thread.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// reset restarts the frame loop that onPause let lapse and zeroes the voltage phase.
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, and its result decides whether the event
		// counts as consumed.
		return gestureDetector.onTouchEvent(event);
	}

	// Runs on the GL thread: onSurfaceChanged tears down and recreates the engine, and onDrawFrame
	// applies any pending drag and issues all GL calls.
	public class SceneRenderer implements GLSurfaceView.Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int rendererWidth, int rendererHeight) {
			// A size or surface change discards the old engine: its textures are released one by
			// one and its renderer is disposed before a new engine is made with the new size.
			if (engine != null) {
				engine.finalize();
				engine.clearAll();
				//release resources
				while (!engine.textures.isEmpty()) {
					RenderResource resource = engine.textures.get(0);
					engine.textures.remove(resource);
					engine.renderer.reset();
					resource.release();
				}
				//close renderer
				if (engine.renderer != null) {
					engine.renderer.dispose();
					engine.renderer = null;
				}
			}
			engine = new RenderRequest(gl, rendererWidth, rendererHeight);
			// Only the first view builds the world; a later view already has world, magnet and
			// anchor copied by the constructor.
			if (instance == null) {
				world = new World();
				world.ambientRed = 200;
				world.ambientGreen = 200;
				world.ambientBlue = 50;

				// Both models are scaled by 9 as their vertices are read.
				magnet = loadModel("magnet.3ds", (float) 9);
				anchor = loadModel("anker.3ds", (float) 9);
				anchor.build();
				magnet.build();
				// Lifts the anchor 2 units along y.
				anchor.offset.translate(0.0F, 2.0F, 0.0F);
				anchor.rotateY((float) Math.toRadians(90.0D));

				Object3D[] objects = {anchor, magnet};
				for (int i = 0; i < 2; i++) {
					world.addObject(objects[i]);
				}

				world.viewport.setAxisValue(2, 50.0F);

				// Landscape turns the viewport by -90°, portrait by +90°.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					world.viewport.setAngle((float) Math.toRadians(-90.0D));
				} else {
					world.viewport.setAngle((float) Math.toRadians(90.0D));
				}

				if (instance == null) {
					instance = SceneView.this;
				}
			}
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// Applies a pending drag once per frame: it builds a basis from the drag direction,
			// takes an axis from it and turns the camera by the drag length divided by 5.
			if (dragX != 0) {
				dragVector.set(-dragX, 0.0F, 0.0F);
				Vector3 direction = dragVector.normalized(dragVector);
				Vector3 up = Vector3.UP;
				float dirX = direction.x;
				float dirY = direction.y;
				float dirZ = direction.z;
				// A direction with zero x and z would make the cross product with up vanish;
				// nudging x avoids that case.
				if (dirX == 0.0F && dirZ == 0.0F) {
					dirX += 1e-20F;
				}
				float dirLength = (float) Math.sqrt(dirZ * dirZ + (dirY * dirY + dirX * dirX));
				if (dirLength != 0.0F) {
					dirX /= dirLength;
					dirY /= dirLength;
					dirZ /= dirLength;
				}
				// build a look-at rotation towards the drag direction
				float[][] mat = rotation.mat;
				// Row 2 is the drag direction; rows 0 and 1 are filled below as up × direction and
				// direction × side.
				mat[1][0] = 0.0F;
				mat[1][1] = 1.0F;
				mat[1][2] = 0.0F;
				mat[2][0] = dirX;
				mat[2][1] = dirY;
				mat[2][2] = dirZ;
				float upX = up.x;
				float upY = up.y;
				float upZ = up.z;
				// Side vector = up × direction, normalized unless its length is zero.
				float sideX = upY * dirZ - upZ * dirY;
				float sideY = upZ * dirX - upX * dirZ;
				float sideZ = upX * dirY - upY * dirX;
				float sideLength = (float) Math.sqrt(sideZ * sideZ + (sideY * sideY + sideX * sideX));
				if (sideLength != 0.0F) {
					sideX /= sideLength;
					sideY /= sideLength;
					sideZ /= sideLength;
				}
				// Normal = direction × side, which keeps the three rows mutually perpendicular.
				float normalX = dirY * sideZ - dirZ * sideY;
				float normalY = dirZ * sideX - dirX * sideZ;
				float normalZ = dirX * sideY - dirY * sideX;
				float normalLength = (float) Math.sqrt(normalZ * normalZ + (normalY * normalY + normalX * normalX));
				if (normalLength != 0.0F) {
					normalX /= normalLength;
					normalY /= normalLength;
					normalZ /= normalLength;
				}
				mat[0][0] = sideX;
				mat[0][1] = sideY;
				mat[0][2] = sideZ;
				mat[1][0] = normalX;
				mat[1][1] = normalY;
				mat[1][2] = normalZ;
				rotation.orthogonalize();
				// -1.5707964 is -π/2 in float, a quarter turn about the side row.
				rotation.rotate(new Vector3(rotation.row0[0], rotation.row0[1], rotation.row0[2]), -1.5707964F);

				world.viewport.setAxisValue(1, 50.0F);
				Viewport viewport = world.viewport;
				Matrix4 result = new Matrix4();
				rotation.multiplyInto(result);
				Vector3 axis = new Vector3(result.row0[0], result.row0[1], result.row0[2]);
				// The length is negated here and negated again when passed below, so the angle is
				// never negative: dragX = ±10 turns the camera by 2, and the axis decides which
				// way.
				float dragLength = -(float) Math.sqrt(dragVector.z * dragVector.z + (dragVector.y * dragVector.y + dragVector.x * dragVector.x)) / 5.0F;
				viewport.rotation.rotate(axis, -dragLength);
				world.viewport.setAxisValue(2, 50.0F);

				// Consumed, so the same drag is not applied again on the next frame.
				dragX = 0;
			}

			// Unpacks the ARGB background colour: 0xFF336699 gives red 51, green 102, blue 153 and
			// alpha 255.
			int bgColor = getResources().getColor(R.color.background);
			RGBColor clearColor = engine.clearColor;
			int red = bgColor >> 16 & 255;
			int green = bgColor >> 8 & 255;
			int blue = bgColor & 255;
			int alpha = bgColor >> 24 & 255;
			clearColor.red = Math.max(0, Math.min(255, red));
			clearColor.blue = Math.max(0, Math.min(255, blue));
			clearColor.green = Math.max(0, Math.min(255, green));
			clearColor.alpha = Math.max(0, Math.min(255, alpha));
			// 0.003921569 is 1/255, mapping 0..255 onto 0.0..1.0 (51 becomes 0.2).
			clearColor.redF = clearColor.red * 0.003921569F;
			clearColor.blueF = clearColor.blue * 0.003921569F;
			clearColor.greenF = clearColor.green * 0.003921569F;
			clearColor.alphaF = clearColor.alpha * 0.003921569F;
			RGBColor background = engine.clearColor;
			GlRenderer renderer = engine.renderer;
			renderer.reset();
			// The scissor test is switched off around glClear so the whole buffer is cleared, then
			// switched back on.
			if (renderer.scissorEnabled && renderer.scissorActive) {
				renderer.gl.glDisable(GL10.GL_SCISSOR_TEST);
			}

			if (background != null) {
				renderer.gl.glClearColor(background.redF, background.greenF, background.blueF, background.alphaF);
			} else {
				renderer.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			}

			renderer.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			if ((renderer.scissorEnabled) && (renderer.scissorActive)) {
				renderer.gl.glEnable(GL10.GL_SCISSOR_TEST);
			}

			world.render(engine);

			RenderRequest engine = SceneView.this.engine;
			World world = SceneView.this.world;
			world.viewport.setRendering(false);
			if (!world.rendering) {
				engine.renderer.drawWorld(world, engine);
			}
			world.rendering = false;

			renderer = engine.renderer;
			world.frameTime += 1L;

			int width = engine.width;
			int height = engine.height;
			int lastIndex = world.cache.lastIndex;
			renderer.reset();
			Lifecycle query = renderer.queryObject;
			boolean viewportSet;
			if ((query != null) && (renderer.queryActive)) {
				query.start();
			}

			// lastIndex is the last filled entry of world.cache; -1 means there is nothing to
			// draw, so only client state is tidied.
			if (world.cache.lastIndex != -1) {
				// A nonzero EngineConfig offset shifts the viewport by that fraction of the size
				// (currentX 0.5 at width 1080 moves it 540 px); after drawing it is put back to
				// 0,0.
				if (EngineConfig.currentX == 0 && EngineConfig.currentY == 0) {
					viewportSet = false;
				} else {
					renderer.setViewport((int) (EngineConfig.currentX * width), (int) (-EngineConfig.currentY * height), width, height);
					viewportSet = true;
				}

				RenderCache cache = world.cache;
				renderer.clearState();

				// Forgetting the last material and texture makes the first object set its state in
				// full.
				FixedSubObject.lastMaterial = null;
				renderer.lastTexture = -1;
				renderer.dirtyState = true;
				if (renderer.ready) {
					if ((renderer.shaderPath) && (!renderer.shaderReady)) {
						renderer.pending.flush();
					}
					renderer.reset();
					FixedSubObject.lastShader = null;
					FixedSubObject.lastDepth = 0;
					renderer.gl.glEnable(GL10.GL_NORMALIZE);
					renderer.gl.glEnable(GL10.GL_LIGHTING);
					renderer.gl.glEnable(GL10.GL_CULL_FACE);

					// The first unitCount entries are set to -9999, a value no later code here
					// stores, so no binding from an earlier frame is taken as current.
					int[] savedUnits = renderer.savedUnits;
					int[] savedTargets = renderer.savedTargets;
					for (int i = 0; i < renderer.unitCount; i++) {
						savedUnits[i] = -9999;
						savedTargets[i] = -9999;
					}

					// Ambient light comes from the world (200, 200, 50 as built), is scaled by
					// GlRenderer.lightScale and floored at 0; alpha is fixed at 1.
					renderer.lightAmbient[0] = world.ambientRed;
					renderer.lightAmbient[1] = world.ambientGreen;
					renderer.lightAmbient[2] = world.ambientBlue;
					for (int i = 0; i < 3; i++) {
						renderer.lightAmbient[i] *= GlRenderer.lightScale;
						if (renderer.lightAmbient[i] < 0.0F) {
							renderer.lightAmbient[i] = 0;
						}
					}
					renderer.lightAmbient[3] = 1.0F;
					renderer.blendLocked = false;

					// Draws each cached entry from 0 to lastIndex, in cache order.
					for (int j = 0; j <= lastIndex; j++) {
						Object3D obj = cache.entries[j];
						int layer = cache.textureIds[j];
						int textureLayer;
						// Entries with alpha enabled always use texture layer 0; the others use
						// the layer stored in the cache.
						if (obj.alphaEnabled) {
							textureLayer = 0;
						} else {
							textureLayer = layer;
						}
						boolean uvMapped = obj.uvMapped;

						Object3D next = j < lastIndex ? cache.entries[j + 1] : null;
						boolean enableDepthMask;
						// Consecutive uv-mapped entries with the same lightCount, where the next
						// one has layers, share one blending setup: blendLocked skips the setup
						// for the followers, and the last entry of the run turns blending off and
						// depth writes back on after drawing.
						if (uvMapped) {
							if (!renderer.blendLocked) {
								renderer.enableBlending(obj.lightCount);
								if (renderer.boundTexture == null) {
									renderer.gl.glDepthMask(false);
								}
							}
							if ((next == null) || (!next.hasLayers()) || (next.uvMapped != uvMapped) || (next.lightCount != obj.lightCount)) {
								enableDepthMask = true;
							} else {
								renderer.blendLocked = true;
								enableDepthMask = false;
							}
						} else {
							enableDepthMask = false;
						}

						if (obj.alphaEnabled) {
							textureLayer = 0;
						}
						TextureData ref = renderer.textureUnits.textures[obj.polygonGroups[textureLayer]];
						// A texture seen for the first time in this generation, or marked dirty,
						// is uploaded before binding, and unit 0's cached id is cleared to -1.
						if ((ref.getState(renderer.generation) == 0) || (ref.getFlag(renderer.generation) == TextureData.STATE_DIRTY)) {
							ref.setState(renderer.generation, TextureData.STATE_READY);
							if (ref != renderer.boundTexture) {
								if (ref.getState(renderer.generation) != 0) {
									renderer.releaseTexture(ref);
								}
								renderer.uploadTexture(ref);
							}
							renderer.unitTextures[0] = -1;
							renderer.unitTargets[0] = GL10.GL_TEXTURE_2D;
						}
						renderer.setClipMatrix(obj.clipMatrix);
						renderer.bindTexture(0, ref);
						// Dirty objects use extra texture units: activeUnits grows to segmentCount
						// but not past unitCount, unit u takes uvA[u-1], and units without a
						// loaded texture are disabled. Other objects call resetUnits.
						if (obj.dirty) {
							if (renderer.activeUnits < obj.segmentCount) {
								renderer.activeUnits = obj.segmentCount;
								if (obj.segmentCount > renderer.unitCount) {
									renderer.activeUnits = renderer.unitCount;
								}
							}

							int seLength = obj.uvA.length;
							for (int unit = 1; unit < renderer.activeUnits; unit++) {
								int n = unit - 1;
								int textureId = n >= seLength ? -1 : obj.uvA[n][textureLayer];
								if (textureId != -1) {
									TextureData unitTexture = renderer.textureUnits.textures[textureId];
									if (unitTexture.loaded) {
										int op = GlRenderer.BLEND_FACTORS[obj.uvB[n][layer]];
										if (!renderer.unitEnabled[unit]) {
											renderer.setTextureMode(unit, op);
											renderer.unitEnabled[unit] = true;
										} else {
											renderer.setTextureMode(unit, op);
										}

										if ((unitTexture.getState(renderer.generation) == 0) || (unitTexture.getFlag(renderer.generation) == TextureData.STATE_DIRTY)) {
											unitTexture.setState(renderer.generation, TextureData.STATE_READY);
											if (unitTexture != renderer.boundTexture) {
												if (unitTexture.getState(renderer.generation) != 0) {
													renderer.releaseTexture(unitTexture);
												}
												renderer.uploadTexture(unitTexture);
											}
											renderer.unitTextures[unit] = -1;
											renderer.unitTargets[unit] = GL10.GL_TEXTURE_2D;
										}
										renderer.bindTexture(unit, unitTexture);
									} else {
										renderer.disableUnit(unit);
									}
								} else {
									renderer.disableUnit(unit);
								}
							}
						} else {
							renderer.resetUnits();
						}

						RGBColor color = obj.color;
						renderer.lightColor[0] = color.redF;
						renderer.lightColor[1] = color.greenF;
						renderer.lightColor[2] = color.blueF;
						renderer.lightColor[3] = 1.0F;
						if (uvMapped) {
							// Alpha for uv-mapped entries is EngineConfig.stepSize + vertexIndex ×
							// precision, capped at 1; e.g. 0.1 + 4 × 0.05 = 0.3.
							float temp = EngineConfig.stepSize + obj.vertexIndex * EngineConfig.precision;
							if (temp > 1.0F) {
								temp = 1.0F;
							}
							renderer.lightColor[3] = temp;
						}

						// Renders the layer the cache chose for this entry, with the current
						// ambient light, colour and viewport.
						obj.layers.get(cache.layerOffsets[j]).render(renderer.generation, renderer, renderer.lightAmbient, renderer.lightColor, renderer.boundTexture != null, world.viewport, obj.lightTable, 0);
						if (enableDepthMask) {
							renderer.blendLocked = false;
							renderer.gl.glDisable(GL10.GL_BLEND);
							renderer.gl.glDepthMask(true);
						}
					}
					// After the loop the clip matrix is cleared and queued draws are dropped
					// before the batch is finished.
					renderer.setClipMatrix((Matrix4) null);
					renderer.drawQueue.clear();
					renderer.finishBatch();
					FixedSubObject.lastMaterial = null;
				}

				renderer.lastTexture = -1;

				renderer.reset();

				if (viewportSet) {
					engine.renderer.setViewport(0, 0, width, height);
					viewportSet = false;
				}
			} else {
				if ((renderer.ready) && (!renderer.shaderPath)) {
					renderer.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				}
				viewportSet = false;
			}

			// With a light list, the modelview is set to the inverse camera, a translation by the
			// negated offset followed by the transposed rotation, and it is pushed and popped
			// around this pass.
			if (world.lights != null) {
				if (EngineConfig.currentX != 0 || EngineConfig.currentY != 0) {
					renderer.setViewport((int) (EngineConfig.currentX * width), (int) (-EngineConfig.currentY * height), width, height);
					viewportSet = true;
				}

				renderer.reset();

				renderer.disableLighting();
				renderer.disableFog();
				renderer.finishBatch();
				Viewport cam = world.viewport;
				renderer.cameraRotation.setTo(cam.rotation);
				renderer.cameraRotation.transpose();
				renderer.cameraTransform.setIdentity();
				renderer.cameraTransform.translate(-cam.offsetX, -cam.offsetY, -cam.offsetZ);
				renderer.cameraTransform.multiply(renderer.cameraRotation);
				renderer.setupProjection();
				renderer.resetState();
				renderer.modelView = renderer.cameraTransform.fillArray(renderer.modelView);
				renderer.gl.glMatrixMode(GL10.GL_MODELVIEW);
				renderer.gl.glPushMatrix();
				renderer.gl.glLoadIdentity();
				renderer.gl.glLoadMatrixf(renderer.modelView, 0);

				if (!renderer.shaderPath) {
					renderer.gl.glDisable(GL10.GL_TEXTURE_2D);
				}

				renderer.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				renderer.gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				renderer.gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
				renderer.resetUnits();
				// Only checks the entries; a null entry throws NullPointerException.
				for (int i = 0; i < world.lights.size(); i++) {
					if (world.lights.get(i) == null) {
						throw new NullPointerException();
					}
				}

				renderer.gl.glLineWidth(1.0F);
				renderer.disableLighting();
				renderer.disableFog();
				renderer.gl.glMatrixMode(GL10.GL_MODELVIEW);
				renderer.gl.glPopMatrix();
				if (!renderer.shaderPath) {
					renderer.gl.glEnable(GL10.GL_TEXTURE_2D);
				}
				renderer.restoreLighting();
				renderer.dirtyState = true;
				renderer.resetState();
				renderer.dirtyState = true;

				if (viewportSet) {
					engine.renderer.setViewport(0, 0, width, height);
				}
			}

			renderer.reset();

			// Cached bindings for units 0 to 3 are forgotten, so the next frame binds them afresh.
			for (int i = 0; i < 4; i++) {
				renderer.unitTextures[i] = -1;
				renderer.unitTargets[i] = GL10.GL_TEXTURE_2D;
			}

			query = renderer.queryObject;
			if ((query != null) && (renderer.queryActive)) {
				query.stop();
			}
			world.viewport.setRendering(true);

			// frameCount counts frames only while the engine is not frozen.
			if (!engine.frozen) {
				engine.frameCount += 1L;
			}
			GlRenderer r = engine.renderer;
			r.reset();

			// Without the shader path and with a bound texture, the drawn frame is copied into
			// that texture, which is uploaded first if it has no GL handle yet; the active unit is
			// restored afterwards.
			if ((r.boundTexture != null) && (!r.shaderPath)) {

				r.resetUnits();
				r.setTextureMode(0, GlRenderer.BLEND_FACTORS[0]);
				int unit = r.activeTexture;

				r.setActiveUnit(1);
				if (r.boundTexture.getState(r.generation) == 0) {
					r.boundTexture.setState(r.generation, TextureData.STATE_READY);
					r.uploadTexture(r.boundTexture);
					r.unitTextures[0] = -1;
				}
				r.bindTextureId(0, r.boundTexture.getState(r.generation), r.boundTexture.target);
				r.gl.glCopyTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, 0, r.copyWidth, r.boundTexture.width, r.boundTexture.height);
				r.setActiveUnit(unit);
			}
			r.dirtyState = true;
		}
	}

	/*
	* Load 3D model to 3D space
	* */
	public final Object3D loadModel(String filename, float scale) {
		// Reads the file as nested chunks, each with a 6-byte header holding an id and a length
		// that counts the header itself. Objects are collected one per name, then each is
		// reoriented and all are merged into one Object3D.
		InputStream modelStream;

		// A missing asset is logged and leaves the stream null; parsing goes ahead only if
		// readStream still returns a buffer.
		try {
			modelStream = getContext().getAssets().open(filename);
		} catch (IOException e) {
			e.printStackTrace();
			modelStream = null;
		}

		byte[] buffer = ModelLoader.readStream(null, null, modelStream, null);
		int[] token = new int[2];
		int[] mt = new int[2];
		ArrayList<Object3D> list = new ArrayList<>();

		// Per-material tables sized for 10 materials and grown by 10 as needed; uv rows default to
		// 1, 1, 0, 0 and gloss to 1000.
		float[][] uvData = new float[10][4];
		String[] textureNames = new String[10];
		String[] textureFiles = new String[10];
		RGBColor[] colorBank = new RGBColor[10];
		int[] glossBank = new int[10];

		for (int i = 0; i < 10; i++) {
			uvData[i][0] = 1.0F;
			uvData[i][1] = 1.0F;
			uvData[i][2] = 0.0F;
			uvData[i][3] = 0.0F;
			glossBank[i] = 1000;
		}

		HashMap<String, Vector3> pivots = new HashMap<>();

		String name = "";
		int vertexCount = 0;
		float[][] vdata = null;
		int[][] odata = null;
		int materialCount = 0;
		String[] vertexGroups = null;
		int faceCount = 0;

		if (buffer != null) {
			ModelLoader.readShortPair(buffer, 0, token);
			int chunkId = token[0];
			// The first chunk id must be 19789; otherwise an error is logged and the empty model
			// is returned.
			if (chunkId != 19789) {
				EngineLog.print("Not a valid 3DS file!", 0);
			} else {
				String previousName = "";
				// Starts at 6, just past the outer header, so the outer chunk's children are read
				// rather than skipped.
				int pos = 6;
				int uvCount = 0;
				String hierarchyName = "";
				while ((chunkId >= 0) && (pos < buffer.length) && (pos >= 0)) {
					ModelLoader.readShortPair(buffer, pos, token);
					pos += 6;
					chunkId = token[0];
					int chunkLength = token[1];
					// A negative id, or a header that ends at the buffer's end, is not processed,
					// and either case ends the loop at its next test.
					if ((chunkId < 0) || (pos >= buffer.length)) {
						continue;
					}

					boolean skipChunk;
					// A new object starts: the one built so far is stored under previousName, and
					// the vertex, uv and face counters restart at 0, so vdata and odata are
					// refilled from the front.
					if (chunkId == 16640) {
						if (faceCount != 0) {
							list.add(ModelLoader.createObject(previousName, vdata, odata, faceCount, textureNames,
									textureFiles, uvData, vertexGroups, colorBank, glossBank, materialCount));
						}

						EngineLog.print("Processing object from 3DS-file: " + name, 2);
						skipChunk = false;
						vertexCount = 0;
						uvCount = 0;
						faceCount = 0;
					} else {
						skipChunk = true;
					}

					// Reads a zero-terminated name and then skips 6 more bytes; the name becomes
					// the key for the next pivot.
					if (chunkId == 45072) {
						StringBuilder buf = new StringBuilder(40);
						int cc;
						do {
							cc = pos < buffer.length ? buffer[pos] & 0xFF : -1;
							pos++;
							if (cc > 0) {
								buf.append((char) (byte) cc);
							}

							if (pos >= buffer.length) {
								cc = -1;
							}
						} while (cc > 0);

						hierarchyName = buf.toString();
						EngineLog.print("Name in hierarchy found: " + hierarchyName, 2);
						pos += 6;
						skipChunk = false;
					}

					if (chunkId == 45088) {
						// Reads three floats at offsets 20, 24 and 28 of the content and stores
						// them under the last hierarchy name.
						float x = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos + 20));
						float y = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos + 24));
						float z = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos + 28));
						pos += 32;
						pivots.put(hierarchyName, new Vector3(x, y, z));
						skipChunk = false;
					}

					// A name chunk makes name the new string and previousName the name before it;
					// any other chunk leaves both unchanged, so the object stored at the next
					// chunk id 16640 takes the name held in previousName.
					String nextName;
					if (chunkId == 16384) {
						StringBuilder buf = new StringBuilder(40);
						int cc;
						do {
							cc = pos < buffer.length ? buffer[pos] & 0xFF : -1;
							pos++;
							if (cc > 0) {
								buf.append((char) (byte) cc);
							}

							if (pos >= buffer.length) {
								cc = -1;
							}
						} while (cc > 0);
						nextName = buf.toString();
						skipChunk = false;
					} else {
						nextName = name;
						name = previousName;
					}

					if (chunkId == 16656) {
						// Vertex list: a count, then 12 bytes per vertex as three floats
						// multiplied by scale (0.5 with scale 9 gives 4.5); rows are written from
						// vertexCount onward.
						int count = ModelLoader.readUnsignedShort(buffer, pos);

						// vdata is reallocated only when it is shorter than this chunk's count.
						if ((vdata == null) || (vdata.length < count)) {
							vdata = new float[count][5];// vx,vy,vz,tx,ty
						}
						pos += 2;
						for (int v = 0; v < count; v++) {
							float x = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos)) * scale;
							pos += 4;
							float y = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos)) * scale;
							pos += 4;
							float z = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos)) * scale;
							pos += 4;
							vdata[vertexCount][0] = x;
							vdata[vertexCount][1] = y;
							vdata[vertexCount][2] = z;

							vertexCount++;
						}
						skipChunk = false;
					}

					if (chunkId == 16672) {
						// Face list: a count, then 8 bytes per face; the first three unsigned
						// shorts are vertex indices and the last two bytes are passed over.
						int count = ModelLoader.readUnsignedShort(buffer, pos);

						if ((odata == null) || (odata.length < count)) {
							odata = new int[count][3];
							vertexGroups = new String[count];
						}

						int t = pos + 2;
						for (int face = 0; face < count; face++) {
							int p0 = ModelLoader.readUnsignedShort(buffer, t);
							t += 2;
							int p1 = ModelLoader.readUnsignedShort(buffer, t);
							t += 2;
							int p2 = ModelLoader.readUnsignedShort(buffer, t);
							t += 4;

							odata[faceCount][0] = p0;
							odata[faceCount][1] = p1;
							odata[faceCount][2] = p2;
							faceCount++;
						}
						int subLength;
						// Sub-chunks inside the face chunk run up to the chunk's end; t already
						// sits past each sub-header, so subLength loses 6 before t moves on.
						for (; (t < pos + chunkLength - 6) && (t < buffer.length); t += subLength) {
							ModelLoader.readShortPair(buffer, t, mt);
							t += 6;
							int subId = mt[0];
							subLength = mt[1];
							// A zero-terminated group name, then a count of face indices; each
							// listed face gets that name in vertexGroups.
							if (subId == 16688) {
								int i = t;
								int cc;

								StringBuilder buf = new StringBuilder(40);
								do {
									cc = i < buffer.length ? buffer[i] & 0xFF : -1;
									i++;
									if (cc > 0) {
										buf.append((char) (byte) cc);
									}

									if (i >= buffer.length) {
										cc = -1;
									}
								} while (cc > 0);
								int entryCount = ModelLoader.readUnsignedShort(buffer, i);
								i += 2;

								String vertexGroupName = buf.toString();
								for (int k = 0; k < entryCount; k++) {
									int faceIndex = ModelLoader.readUnsignedShort(buffer, i);
									i += 2;
									vertexGroups[faceIndex] = vertexGroupName;
								}
							}

							subLength -= 6;
						}
						// pos still points at the face data, so the whole face chunk is skipped by
						// its length afterwards.
						skipChunk = true;
					}

					if (chunkId == 16704) {
						// uv list: two floats per vertex go into columns 3 and 4 of vdata in
						// vertex order, so vdata must already hold a vertex list.
						int count = ModelLoader.readUnsignedShort(buffer, pos);
						pos += 2;
						for (int v = 0; v < count; v++) {
							float u = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos));
							pos += 4;
							float w = Float.intBitsToFloat(ModelLoader.readInt(buffer, pos));
							pos += 4;
							vdata[uvCount][3] = u;
							vdata[uvCount][4] = w;
							uvCount++;
						}
						skipChunk = false;
					}

					// These ids are containers: clearing skipChunk lets the loop step into their
					// children.
					if (chunkId == 15677) {
						skipChunk = false;
					}
					if (chunkId == 45056) {
						skipChunk = false;
					}
					if (chunkId == 45058) {
						skipChunk = false;
					}

					// Material block: its sub-chunks fill the tables at index materialCount, which
					// then advances to the next slot.
					if (chunkId == 45055) {
						int subLength;
						for (int i = pos; (i < pos + chunkLength - 6) && (i < buffer.length); i += subLength) {
							ModelLoader.readShortPair(buffer, i, mt);
							i += 6;
							int subId = mt[0];
							subLength = mt[1];
							if (subId == 40960) {
								StringBuilder buf = new StringBuilder(40);
								int k = i;
								int cc;
								do {
									cc = k < buffer.length ? buffer[k] & 0xFF : -1;
									k++;
									if (cc > 0) {
										buf.append((char) (byte) cc);
									}

									if (k >= buffer.length) {
										cc = -1;
									}
								} while (cc > 0);
								textureNames[materialCount] = buf.toString();
								EngineLog.print(("Processing new material " + textureNames[materialCount]) + "!", 2);
							}

							// Colour sub-chunk: the 24-byte form holds three floats after a nested
							// 6-byte header, scaled by 255 and clamped with a warning (0.5 gives
							// 127); any other length is read as three bytes.
							if (subId == 40992) {
								int t = i + 6;

								if (subLength == 24) {
									int red = (int) (Float.intBitsToFloat(ModelLoader.readInt(buffer, t)) * 255.0F);
									t += 4;
									int green = (int) (Float.intBitsToFloat(ModelLoader.readInt(buffer, t)) * 255.0F);
									int blue = (int) (Float.intBitsToFloat(ModelLoader.readInt(buffer, t + 4)) * 255.0F);

									boolean invalid = false;
									if (red < 0) {
										red = 0;
										invalid = true;
									}

									if (green < 0) {
										green = 0;
										invalid = true;
									}

									if (blue < 0) {
										blue = 0;
										invalid = true;
									}

									if (red > 255) {
										red = 255;
										invalid = true;
									}

									if (green > 255) {
										green = 255;
										invalid = true;
									}

									if (blue > 255) {
										blue = 255;
										invalid = true;
									}

									if (invalid) {
										EngineLog.print("Error reading material's diffuse color...try Config.oldStyle3DSLoader=true!", 1);
									}
									colorBank[materialCount] = new RGBColor(red, green, blue);
								} else {
									int red = t < buffer.length ? buffer[t] & 0xFF : -1;
									int green = ++t < buffer.length ? buffer[t] & 0xFF : -1;
									int blue = ++t < buffer.length ? buffer[t] & 0xFF : -1;
									colorBank[materialCount] = new RGBColor(red, green, blue);
								}

							}

							// Gloss is 100 minus the stored value, clamped to 0..100: a stored 30
							// gives 70 and then 7, while a stored 0 gives 100 and then -1.
							if (subId == 41040) {
								int val = 100 - ModelLoader.readUnsignedShort(buffer, i + 6);
								if (val < 0) {
									val = 0;
								}
								if (val > 100) {
									val = 100;
								}
								if (val == 100) {
									val = -1;
								} else {
									val /= 10;
								}
								glossBank[materialCount] = val;
							}

							// Texture map sub-chunk: a file name, added to TextureManager with its
							// default texture if absent, and up to four floats stored in uvData.
							if (subId == 41472) {
								int mapLength;
								for (int m = i; (m < i + subLength - 6) && (m < buffer.length); m += mapLength) {
									ModelLoader.readShortPair(buffer, m, mt);
									m += 6;
									int mapId = mt[0];
									mapLength = mt[1];
									if (mapId == 41728) {
										StringBuilder buf = new StringBuilder(40);
										int k = m;
										int cc;
										do {
											cc = k < buffer.length ? buffer[k] & 0xFF : -1;
											k++;
											if (cc > 0) {
												buf.append((char) (byte) cc);
											}

											if (k >= buffer.length) {
												cc = -1;
											}
										} while (cc > 0);
										String temp = buf.toString();

										if (!TextureManager.getInstance().contains(temp)) {
											TextureManager tm = TextureManager.getInstance();
											tm.add(temp, tm.defaultTexture);
											EngineLog.print(("Texture named " + temp) + " added to TextureManager!", 2);
										}
										textureFiles[materialCount] = temp;
									}

									if (mapId == 41812) {
										uvData[materialCount][0] = Float.intBitsToFloat(ModelLoader.readInt(buffer, m));
									}

									if (mapId == 41814) {
										uvData[materialCount][1] = Float.intBitsToFloat(ModelLoader.readInt(buffer, m));
									}

									if (mapId == 41816) {
										uvData[materialCount][2] = Float.intBitsToFloat(ModelLoader.readInt(buffer, m));
									}

									if (mapId == 41818) {
										uvData[materialCount][3] = Float.intBitsToFloat(ModelLoader.readInt(buffer, m));
									}
									mapLength -= 6;
								}
							}
							subLength -= 6;
						}
						materialCount++;
						// When the tables are full they grow by 10; copied rows keep their values
						// and new rows get the same defaults as at the start.
						if (materialCount >= textureNames.length) {
							int newLength = textureNames.length + 10;
							String[] newTextures = new String[newLength];
							String[] newFiles = new String[newLength];
							RGBColor[] newStore = new RGBColor[newLength];
							int[] newGlossStore = new int[newLength];
							float[][] newUV = new float[newLength][4];
							System.arraycopy(textureNames, 0, newTextures, 0, materialCount);
							System.arraycopy(textureFiles, 0, newFiles, 0, materialCount);
							System.arraycopy(colorBank, 0, newStore, 0, materialCount);
							System.arraycopy(glossBank, 0, newGlossStore, 0, materialCount);
							for (int i = 0; i < uvData.length; i++) {
								System.arraycopy(uvData[i], 0, newUV[i], 0, 4);
							}
							for (int i = materialCount; i < newUV.length; i++) {
								newUV[i][0] = 1.0F;
								newUV[i][1] = 1.0F;
								newUV[i][2] = 0.0F;
								newUV[i][3] = 0.0F;
								newGlossStore[i] = 1000;
							}
							textureNames = newTextures;
							textureFiles = newFiles;
							colorBank = newStore;
							glossBank = newGlossStore;
							uvData = newUV;
						}
						skipChunk = true;
					}

					//skip the rest of the chunk
					if (skipChunk) {
						// Chunk lengths include the 6-byte header already consumed, so a chunk at
						// 100 with length 20 moves pos to 120; pos is clamped to the buffer end.
						if (chunkLength >= 6) {
							chunkLength -= 6;
						}

						pos += chunkLength;
						if (pos >= buffer.length) {
							pos = buffer.length;
						}
					}
					previousName = name;
					name = nextName;
				}

			}

		}
		// The last object is stored only here, since no later chunk id 16640 flushes it.
		if ((vertexCount != 0) && (faceCount != 0)) {
			list.add(ModelLoader.createObject(name, vdata, odata, faceCount, textureNames,
					textureFiles, uvData, vertexGroups, colorBank, glossBank, materialCount));
		}

		int count = list.size();
		Object3D[] objects = new Object3D[count];
		for (int i = 0; i < count; i++) {
			objects[i] = list.get(i);
		}
		int i = 0;
		// Starts empty. If the file gave no objects, the empty Object3D(0) is returned.
		Object3D model = new Object3D(0);

		while (i < count) {
			Object3D temp = objects[i];
			// Each object's pivot translation is set to the origin before it is merged.
			Vector3 origin = Vector3.ZERO;
			temp.pivot.m[3][0] = origin.x;
			temp.pivot.m[3][1] = origin.y;
			temp.pivot.m[3][2] = origin.z;

			//orientate 3DS axis system with our system
			Matrix4 transform = temp.localMatrix;
			// Mixes the y and z columns of every row with Matrix4.axisCos and axisSin, which is a
			// rotation about x.
			float cos = Matrix4.axisCos;
			float sin = Matrix4.axisSin;
			float[] row0 = transform.row0;
			float y0 = row0[1];
			float z0 = row0[2];
			float[] row1 = transform.row1;
			float y1 = row1[1];
			float z1 = row1[2];
			float[] row2 = transform.row2;
			float y2 = row2[1];
			float z2 = row2[2];
			float[] row3 = transform.row3;
			float y3 = row3[1];
			float z3 = row3[2];
			row0[1] = z0 * sin + y0 * cos;
			float negSin = -sin;
			row0[2] = z0 * cos + y0 * negSin;
			row1[1] = z1 * sin + y1 * cos;
			row1[2] = z1 * cos + y1 * negSin;
			row2[1] = z2 * sin + y2 * cos;
			row2[2] = z2 * cos + y2 * negSin;
			row3[1] = sin * z3 + y3 * cos;
			row3[2] = z3 * cos + y3 * negSin;

			// bake the rotation into the vertices and normals
			Mesh data = temp.mesh;
			// Vertices are rotated about the object's center by the 3×3 part of the matrix;
			// normals get the same rotation and are then divided by scaleFactor.
			float pivotX = temp.centerX;
			float pivotY = temp.centerY;
			float pivotZ = temp.centerZ;
			float objectScale = temp.scaleFactor;
			float[][] mat = transform.mat;
			float m00 = mat[0][0];
			float m10 = mat[1][0];
			float m20 = mat[2][0];
			float m01 = mat[0][1];
			float m11 = mat[1][1];
			float m21 = mat[2][1];
			float m02 = mat[0][2];
			float m12 = mat[1][2];
			float m22 = mat[2][2];
			for (int v = 0; v < data.vertexBase; v++) {
				float dz = data.zs[v] - pivotZ;
				float dx = data.xs[v] - pivotX;
				float dy = data.ys[v] - pivotY;
				float newX = Helpers.affine(dz, m20, dy * m10 + dx * m00, pivotX);
				float newY = Helpers.affine(dz, m21, dy * m11 + dx * m01, pivotY);
				float newZ = Helpers.affine(dz, m22, dy * m12 + dx * m02, pivotZ);
				data.xs[v] = newX;
				data.ys[v] = newY;
				data.zs[v] = newZ;
				float normalX = data.us[v];
				float normalY = data.vs[v];
				float normalZ = data.ws[v];
				data.us[v] = (normalZ * m20 + (normalY * m10 + normalX * m00)) / objectScale;
				data.vs[v] = (normalZ * m21 + (normalY * m11 + normalX * m01)) / objectScale;
				data.ws[v] = (normalZ * m22 + (normalY * m12 + normalX * m02)) / objectScale;
			}
			temp.cachedTransform = null;
			temp.computeCenter();
			// The rotation now lives in the vertices, so the matrix and cached transform are reset
			// to keep it from being applied twice.
			temp.localMatrix = new Matrix4();

			// Capacity for the merged object: 100 faces and 300 vertices merged with 50 and 120
			// gives max(150, 140) = 150.
			int max = Math.max(model.mesh.faceCount + temp.mesh.faceCount, (model.mesh.vertexCount
					+ temp.mesh.vertexCount) / 3);
			Object3D tmp = new Object3D(max);
			model.mergeInto(tmp);
			temp.mergeInto(tmp);
			// The merged mesh counts as computed only when both parts were.
			tmp.mesh.computed = model.mesh.computed && temp.mesh.computed;
			tmp.build();
			i++;
			model = tmp;
		}
		return model;
	}
}
