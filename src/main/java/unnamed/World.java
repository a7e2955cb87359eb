/*
 * Holds the objects, render cache and viewport of one scene and renders them. Objects live in an
 * ObjectArray, a list array plus a size, which addObject appends to and removeObject compacts. The
 * constructor fills slots 0 and 1 with placeholders that render skips by starting at slot 2.
 * render sets up the viewport and cache, then builds and compiles any object still lacking
 * sub-objects before drawing it. compile splits an object's faces into sub-objects by polygon
 * group and texture coordinates, or copies the split of its source object.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class acts as a container for the objects to be rendered.
 */
public class World implements Serializable {

    /**
     * Static, so it records the first thread that called render on any World; render sets it only
     * while it is null.
     */
    public static Thread renderThread;

    public List<Light> lights;

    /** Used for encoding the keys for elements */
    public TextBuilderUtils keyEncoder = new TextBuilderUtils();

    /** The objects of this World */
    public ObjectArray objects;

    public boolean rendering;

    public long frameTime = 0;

    public boolean dirty = false;
    public int frameIndex = 0;

    public RenderCache cache;

    public float timeScale = 1f;

    public float maxDistance = 150f;

    public float offsetX = 0;
    public float offsetY = 0;
    public float offsetZ = 0;

    /**
     * Ambient colour components, each defaulting to 100.
     */
    public int ambientRed = 0x64;
    public int ambientGreen = 0x64;
    public int ambientBlue = 0x64;

    public transient ShaderProgram shaderProgram = null;

    public Viewport viewport;
    public LightBuffer pipeline;
    /**
     * Transient, so it is null after deserialization because field initializers do not run then;
     * render recreates it when it is missing.
     */
    public transient VisibilityCache renderContext = new VisibilityCache();

    /** Creates a new World */
    public World() {
        new TransformMatrix();
        new TransformMatrix();
        TextureManager.getInstance();
        lights = null;
        rendering = false;
        objects = new ObjectArray();
        cache = new RenderCache(512);


        // Two placeholder objects fill slots 0 and 1; the loop in render starts at index 2 to skip
        // them.
        addObject(new Object3D(0));
        addObject(new Object3D(0));

        viewport = new Viewport();
        pipeline = new LightBuffer(8);
    }

    /** Adds an object to the world */
    public synchronized int addObject(Object3D obj) {
        // Null is rejected with the sentinel -100 instead of an exception.
        if (obj == null) {
            EngineLog.log("Can't add 'null' to a World!", 0);
            return -100;
        }

        // Adding an object that is already in this world's list changes nothing but still returns
        // its number; the equals scan only runs when the object's world already points here.
        if (obj.world != null && obj.world == this) {
            ObjectArray arr = objects;
            int count = arr.size;
            boolean ok = false;
            for (int i = 0; i < count; i++) {
                if (arr.list[i].equals(obj)) {
                    ok = true;
                    break;
                }
            }
            if (ok) {
                EngineLog.log("Object '" + obj.name + "' already belongs to this world!", 1);
                // The returned number is serial - 2, the same id that the log messages print.
                return obj.serial - 2;
            }
        }

        // The world reference is set before the append; an object whose world was another World is
        // simply re-pointed here.
        obj.world = this;
        ObjectArray arr = objects;
        int count = arr.size;
        // When the array is full it grows by growBy slots, e.g. a length of 10 with growBy 5
        // becomes 15, and the object is then appended at size.
        if (count >= arr.list.length) {
            Object3D[] grown = new Object3D[arr.growBy + arr.list.length];
            System.arraycopy(arr.list, 0, grown, 0, arr.list.length);
            arr.list = grown;
        }
        arr.list[arr.size] = obj;
        arr.size++;
        return obj.serial - 2;
    }

    /**
     * Splits only when layers exists and is still empty; the hidden-flag block further down runs
     * whatever that check found. The method is not synchronized itself, and within this class it
     * is called from render.
     */
    public final void compile(Object3D obj) {
        if (obj.layers != null && obj.layers.size() == 0) {
            if (obj.parent != null) {
                // Copying is allowed only from a source that shares nothing itself; a chain of
                // sharing is rejected with a log entry.
                if (obj.parent.parent == null) {
                    int len = obj.parent.layers.size();
                    boolean floatSubs = false;
                    if (len > 0) {
                        // The parent's first sub-object decides whether every copy is floating or
                        // fixed point; each copy takes the vertexIndex of the matching parent
                        // sub-object.
                        floatSubs = obj.parent.layers.get(0) instanceof FloatSubObject;
                    }
                    for (int i = 0; i < len; i++) {
                        int ref = obj.parent.layers.get(i).vertexIndex;
                        if (floatSubs) {
                            obj.layers.add(new FloatSubObject(obj, ref, -1));
                        } else {
                            obj.layers.add(new FixedSubObject(obj, ref, -1));
                        }
                    }
                    EngineLog.log("Object " + (obj.serial - 2) + "/" + obj.name + " precompiled!", 2);
                } else {
                    EngineLog.log("Can't share data with an object that shares data itself. Share data with the source object instead!", 0);
                }
            } else {
                long timer = System.currentTimeMillis();
                if (!obj.hasLayers() && obj.layers != null) {
                    HashMap<String, FixedSubObject> layers = new HashMap<String, FixedSubObject>();

                    // Faces per group: cachedIndex when it is set, otherwise 8000, and never more
                    // than 16000.
                    int vertStack = obj.cachedIndex != -1 ? obj.cachedIndex : 8000;
                    vertStack = Math.min(vertStack, 16000);

                    int vertices = obj.mesh.faceCount;
                    HashMap<String, int[]> groupCount = new HashMap<String, int[]>();
                    StringBuilder keyHelper = new StringBuilder();
                    int[] pol = obj.polygonGroups;
                    int[][] uvA = obj.uvA;
                    int[][] uvB = obj.uvB;

                    // depthTest selects fixed-point sub-objects; it is cleared below when the mesh
                    // is too large.
                    boolean fix = obj.depthTest;
                    if (fix) {
                        if (obj.forceRebuild) {
                            BufferCopyConfig.useVmBufferCopies();
                        }
                    }
                    if (fix) {
                        // Fixed point only works for coordinates within a 16 bit range
                        float[] b = obj.mesh.getBounds();
                        // Bounds are read as pairs at 0/1, 2/3 and 4/5; any extent over 32767
                        // switches the object to floating point for good by clearing depthTest.
                        float xs = (Math.abs(b[1] - b[0]));
                        float ys = (Math.abs(b[3] - b[2]));
                        float zs = (Math.abs(b[5] - b[4]));
                        if (xs > 32767 || ys > 32767 || zs > 32767) {
                            obj.depthTest = false;
                            fix = false;
                            EngineLog.log("Object coordinates out of range for fixed point representation...reverting to floating point!", 2);
                        }
                    }

                    String key = null;
                    String gkey = null;
                    TextBuilderUtils tb = keyEncoder;
                    // Runs once per face, since vertices holds the mesh's face count.
                    for (int j = 0; j < vertices; j++) {
                        keyHelper.setLength(0);
                        int vl = 0;
                        int index = pol[j];
                        // The key is the encoded polygon group followed by '_ua/ub' for each
                        // texture-coordinate channel, so two faces share a key only when the group
                        // and every channel match.
                        tb.appendOffsetChar(keyHelper, index);

                        if (uvA != null) {
                            vl = uvA.length;
                            for (int i = 0; i < vl; i++) {
                                int ua = uvA[i][j];
                                int ub = uvB[i][j];

                                keyHelper.append('_');
                                tb.appendOffsetChar(keyHelper, ua);
                                keyHelper.append('/');
                                tb.appendOffsetChar(keyHelper, ub);
                            }
                        }

                        key = tb.internOrString(keyHelper, key);

                        int[] lGroupHolder = groupCount.get(key);
                        if (lGroupHolder == null) {
                            lGroupHolder = new int[1];
                            groupCount.put(key, lGroupHolder);
                        }

                        // The per-key counter is incremented before the division, so with
                        // vertStack 8000 the counts 1 to 7999 get suffix 0 and 8000 to 15999 get
                        // suffix 1; each new suffix starts a new sub-object.
                        lGroupHolder[0]++;
                        keyHelper.append('_');
                        tb.appendOffsetChar(keyHelper, lGroupHolder[0] / vertStack);

                        gkey = tb.internOrString(keyHelper, gkey);

                        FixedSubObject l = layers.get(gkey);
                        if (l == null) {
                            if (fix) {
                                // A new sub-object records the first face j of its group; later
                                // faces with the same full key only add their index.
                                l = new FixedSubObject(obj, j, -1);
                            } else {
                                l = new FloatSubObject(obj, j, -1);
                            }
                            layers.put(gkey, l);
                        }

                        l.indices.add(j);

                    }

                    groupCount.clear();

                    int size = layers.size();
                    
					// Keys are sorted so that obj.layers gets a fixed order that does not depend
					// on HashMap iteration.
					ArrayList<String> sortedKeys = new ArrayList(layers.keySet());
					java.util.Collections.sort(sortedKeys);
					
                    for (int i=0; i < sortedKeys.size();i++) {
						String ki = sortedKeys.get(i);
                        // Removing each key in turn empties the map; size was taken beforehand, so
                        // the log still reports the number of sub-objects.
                        FixedSubObject fso = layers.remove(ki);
                        fso.finish();
                        fso.key = ki;
                        obj.layers.add(fso);
                    }

                    EngineLog.log("Object " + (obj.serial - 2) + "/" + obj.name + " compiled to " + size + " subobjects in "
                            + (System.currentTimeMillis() - timer) + "ms!", 2);

                } else if (obj.layers != null) {
                    EngineLog.log("Object " + (obj.serial - 2) + "/" + obj.name + " already compiled!", 0);
                }
            }
        }

        // Runs while the object is hidden: it unhides the object, enables culling and may drop
        // vertex data, then checks the texture sets.
        if (obj.hidden) {
            obj.hidden = false;

            obj.cullEnabled = true;

            if (!obj.forceRebuild) {
                // The per-vertex arrays are dropped only when the object is not forced to rebuild
                // and a sort is pending.
                if (obj.pendingSort) {
                    obj.vertices.xCoords = null;
                    obj.vertices.yCoords = null;
                    obj.vertices.zCoords = null;
                    obj.vertices.normals = null;
                    obj.vertices.colors = null;

                    // The mesh data is only dropped if no other object of the world still needs it
                    World owner = obj.world;
                    if (owner != null) {
                        int count = owner.objects.size;
                        boolean inUse = false;
                        for (int i = 0; i < count; i++) {
                            Object3D other = owner.objects.list[i];
                            // Another object still needs the shared mesh if it is uncompiled or
                            // forced to rebuild; in that case the cached coordinates stay.
                            if (other != obj && other.mesh == obj.mesh && (!other.hasLayers() || other.forceRebuild)) {
                                inUse = true;
                                break;
                            }
                        }
                        if (!inUse) {
                            obj.mesh.cachedX = null;
                            obj.mesh.cachedY = null;
                            obj.mesh.cachedZ = null;
                        }
                    }
                }
            }

            if (obj.layers != null) {

                // Checks whether all subobjects use the same texture set
                obj.alphaEnabled = true;
                // pt holds one slot for the polygon group plus one slot per texture channel.
                int ref = obj.uvA != null ? obj.uvA.length : 0;
                int tr = ref + 1;
                int[] pt = new int[tr];
                // -111 just means "undefined"
                for (int i = 0; i < tr; i++) {
                    pt[i] = -111;
                }
                // Each sub-object is sampled at its vertexIndex; example: sub-objects at faces 0
                // and 5 with polygonGroups 3 and 3 and equal uvA entries leave alphaEnabled true.
                for (FixedSubObject l : obj.layers) {
                    int index = l.vertexIndex;
                    int pol = obj.polygonGroups[index];

                    // remembers the first IDs and compares the following ones against them
                    if (pol != pt[0] && pt[0] != -111) {
                        obj.alphaEnabled = false;
                        break;
                    } else {
                        pt[0] = pol;
                    }

                    if (obj.uvA != null) {
                        for (int i = 0; i < obj.uvA.length; i++) {
                            if (pt[i + 1] != obj.uvA[i][index] && pt[i + 1] != -111) {
                                obj.alphaEnabled = false;
                                // This break leaves only the channel loop; alphaEnabled stays
                                // false for the rest of the scan, because nothing sets it back to
                                // true.
                                break;
                            } else {
                                pt[i + 1] = obj.uvA[i][index];
                            }

                        }
                    }
                }

                if (!obj.alphaEnabled) {
                    EngineLog.log("Object '" + obj.name + "' uses multiple texture sets!", 2);
                } else {
                    EngineLog.log("Object '" + obj.name + "' uses one texture set!", 2);
                    // With one shared set, polygonGroups and each uvA channel collapse to a single
                    // entry taken from pt.
                    obj.polygonGroups = new int[1];
                    obj.polygonGroups[0] = pt[0];
                    if (obj.uvA != null) {
                        obj.uvA = new int[obj.uvA.length][1];
                        for (int i = 0; i < obj.uvA.length; i++) {
                            obj.uvA[i][0] = pt[i + 1];
                        }
                    }
                }
            }
        }
    }

    /** Removes an object from the world */
    public synchronized void removeObject(Object3D obj) {

        ObjectArray arr = objects;
        int count = arr.size;
        boolean deleted = false;
        // Linear search by equals; the first match is removed by shifting the tail left one slot
        // and nulling the freed last slot, which keeps the list dense.
        for (int i = 0; i < count; i++) {
            if (arr.list[i].equals(obj)) {
                if (i + 1 < arr.size) {
                    // Example: removing index 1 from a size of 4 copies slots 2 and 3 to 1 and 2,
                    // then clears slot 3.
                    System.arraycopy(arr.list, i + 1, arr.list, i, arr.size - i - 1);
                }
                arr.size--;
                arr.list[arr.size] = null;
                deleted = true;
                break;
            }
        }
        if (!deleted) {

            // An object that is not in the list but carries an AnimatedResource is ignored without
            // a log entry.
            if (obj.userData != null && obj.userData instanceof AnimatedResource) {
                return;
            }
            EngineLog.log("Can't remove object #" + (obj.serial - 2) + ", because it doesn't belong to this World!", 0);
            return;
        }

        obj.world = null;
        // After a removal the render cache is emptied: lastIndex becomes -1, the count 0, and
        // every entry up to capacity is nulled.
        if (this.cache != null) {
            RenderCache rc = this.cache;
            rc.lastIndex = -1;
            rc.entryCount = 0;
            for (int i = 0; i < rc.capacity; i++) {
                rc.entries[i] = null;
            }
        }
    }

    /**
     * Set by finalize on its first run, which also copies the flag to renderContext if one exists.
     */
    public boolean finalized = false;

    @Override
    public void finalize() {
        if (!finalized) {
            finalized = true;
            if (renderContext != null) {
                renderContext.finalized = true;
            }
        }
    }

    /** Renders this World to the given render target */
    public synchronized void render(RenderRequest request) {
        Object3D lastRendered = null;

        try {

            // Remembers the thread that rendered first
            if (renderThread == null) {
                renderThread = Thread.currentThread();
            }

            rendering = true;
            request.renderer.begin();
            // The viewport stays unlocked while its size is set, and it is locked again after all
            // objects have been processed.
            viewport.setLocked(false);

            if (renderContext == null) {
                renderContext = new VisibilityCache();
            }

            // The cache may be replaced by the visibility context, and it is reset either way
            // before this frame.
            cache = renderContext.findOrCreateVisibility(request, cache);
            cache.lastIndex = -1;
            cache.entryCount = 0;

            int width = request.width;
            int height = request.height;
            // Size order: the request's size, then the shape's size, then layerIndex x groupIndex;
            // example: shape 256x256 with layerIndex 320 and groupIndex 240 gives a 320x240
            // viewport.
            if (request.shape != null) {
                width = request.shape.width;
                height = request.shape.height;

                // The virtual size (layerIndex x groupIndex) wins only with a target texture and a positive groupIndex.
                if (request.groupIndex > 0) {
                    width = request.layerIndex;
                    height = request.groupIndex;
                }
            }
            viewport.setSize(width, height);

            request.renderer.render(this, request);

            pipeline.prepare(viewport);
            int objectsSize = objects.size;
            Object3D[] objs = objects.list;

            // Starts at 2 to skip the two placeholders added by the constructor.
            for (int i = 2; i < objectsSize; i++) {
                Object3D obj = objs[i];
                lastRendered = obj;

                if (obj == null) {
                    EngineLog.log("Null object in queue...?", 0);
                    continue;
                } else {
                    if (obj.world == null) {
                        EngineLog.log("Object without a world reference in queue...?", 1);
                        continue;
                    }
                }

                // Unbuilt objects, and built ones without a layer list, are built here so that
                // compile has a list to fill.
                if (!obj.built || (obj.built && obj.layers == null)) {
                    EngineLog.log("Object " + obj.name + " hasn't been build yet. Forcing build()!", 2);
                    obj.build();
                }

                if (!obj.hasLayers() && obj.mesh.faceCount > 0) {
                    // A shared source is prepared and compiled first, so that compile(obj) finds
                    // the source's sub-objects to copy.
                    if (obj.parent != null) {
                        Object3D par = obj.parent;
                        if (!par.hasLayers() && par.mesh.faceCount > 0) {
                            if (par.layers == null) {
                                par.prepare(obj.forceRebuild, obj.pendingSort);
                            }
                            EngineLog.log("Compiling source object...", 2);
                            compile(par);
                        }
                    }
                    compile(obj);
                }

                if (obj.userData != null && obj.userData instanceof AnimatedResource) {
                    AnimatedResource ara = (AnimatedResource) obj.userData;
                    ara.draw(request);
                }

                // Because of the short-circuit, render() is called only for double-sided objects;
                // lighting is updated when it returns false.
                if (obj.doubleSided && !obj.render() && obj.mesh.faceCount > 0) {
                    obj.updateLighting();
                }

            }

            // Flushes the cache and clears entries 0 to lastIndex before the viewport is locked.
            cache.flush();
            cache.clearRange(0, cache.lastIndex);
            viewport.setLocked(true);

        } catch (NullPointerException e) {
            EngineLog.log("There's a problem with the object list not being consistent during rendering."
                    + " This is often caused by concurrent modification of jPCT objects on a thread different"
                    + " from the rendering thread!", 1);
            if (lastRendered != null) {
                EngineLog.log("Last processed object was: " + lastRendered.getClass().getName() + "/"
                        + lastRendered.name + "/" + (lastRendered.serial-2), 2);
            }
            EngineLog.log(e, 0);
        } 
    }

}
