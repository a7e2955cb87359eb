/*
 * Wraps one GL10 context and mirrors part of its state to skip repeated calls. init must run
 * first: it stores the context, clamps the texture-unit count and assigns a new generation. render
 * sets the viewport and a frustum for the world's camera. The texture methods bind, upload and
 * delete textures and switch units, recording the bound name per unit in unitTextures and the
 * current unit in activeTexture.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** Draws a World through OpenGL ES 1.x, keeping the state of the texture units. */
public class GlRenderer {
    /** World colours are 0..255, GL colours 0..1. */
    public static float lightScale = 1 / 255f;
    /** Texture environment modes: modulate, add, replace, decal, blend. */
    public static int[] BLEND_FACTORS = {GL10.GL_MODULATE, GL10.GL_ADD, GL10.GL_REPLACE, GL10.GL_DECAL, GL10.GL_BLEND};
    /**
     * Counts init calls over all renderers, so each context gets a distinct, increasing
     * generation. For example, the first init gives 1 and a second one after context loss gives 2.
     */
    private static int generations;

    public GL10 gl;
    public int width, height;
    /** Tells the GL contexts apart, so textures are uploaded again into a new one. */
    public int generation;
    public boolean ready, shaderPath, shaderReady, scissorEnabled, scissorActive, queryActive, blendLocked, dirtyState;
    public int unitCount = 1, activeUnits = 1, activeTexture, lastTexture = -1, copyWidth;
    public int[] savedUnits = new int[4], savedTargets = new int[4], unitTextures = new int[4], unitTargets = new int[4];
    public boolean[] unitEnabled = new boolean[4];
    public float[] lightAmbient = new float[4], lightColor = new float[4], modelView = new float[16];
    public TextureData boundTexture;
    public Lifecycle queryObject;
    public RenderCache pending;
    public ArrayList<FixedSubObject> drawQueue = new ArrayList<>();
    public TextureManager textureUnits = TextureManager.getInstance();
    public Matrix4 cameraRotation = new Matrix4(), cameraTransform = new Matrix4(), clipMatrix;
    public Viewport camera;

    public void init(GL10 gl, int width, int height) {
        this.gl = gl;
        this.width = width;
        this.height = height;
        generation = ++generations;
        int[] units = new int[1];
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, units, 0);
        // Clamped to 1..4 to fit the four-slot arrays, so a reported 8 gives 4 and a reported 0
        // gives 1.
        unitCount = Math.max(1, Math.min(4, units[0]));
        // Every slot is marked unbound (-1), so the first bind on a new context always reaches GL.
        clearState();
        ready = true;
    }

    /** Sets up a frame of world: the viewport and the projection of its camera. */
    public void render(World world, RenderRequest request) {
        camera = world.viewport;
        // camera must be assigned before setupProjection, which reads it.
        setViewport(0, 0, width, height);
        setupProjection();
    }

    public void begin() {
        lastTexture = -1;
    }

    public void drawWorld(World world, RenderRequest request) {
        world.render(request);
    }

    public void reset() {
    }

    public void dispose() {
        ready = false;
    }

    public void clearState() {
        for (int i = 0; i < 4; i++) {
            unitTextures[i] = -1;
            unitTargets[i] = GL10.GL_TEXTURE_2D;
        }
    }

    public void finishBatch() {
        // Turns off the three client arrays that FixedSubObject.render enables before each draw.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /** Mode 1 adds colours, any other blends by alpha. */
    public void enableBlending(int mode) {
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE as destination factor adds the source onto the frame. GL_ONE_MINUS_SRC_ALPHA
        // mixes by source alpha.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, mode == 1 ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void bindTexture(int unit, TextureData texture) {
        bindTextureId(unit, texture.getState(generation), texture.target);
    }

    public void bindTextureId(int unit, int name, int target) {
        setActiveUnit(unit);
        gl.glEnable(target);
        // glEnable runs on every call, but glBindTexture runs only when the unit's recorded name
        // differs.
        if (unitTextures[unit] != name) {
            gl.glBindTexture(target, name);
            unitTextures[unit] = name;
            unitTargets[unit] = target;
        }
    }

    /** Hands the pixels to GL under a new texture name for this generation. */
    public void uploadTexture(TextureData texture) {
        int[] name = new int[1];
        gl.glGenTextures(1, name, 0);
        texture.glName = name[0];
        ByteBuffer rgba = ByteBuffer.allocateDirect(texture.width * texture.height * 4).order(ByteOrder.nativeOrder());
        for (int argb : texture.pixels) {
            // Each ARGB int is written as R, G, B, A bytes, the order GL_RGBA with
            // GL_UNSIGNED_BYTE reads. For example, 0x80FF0000 becomes FF 00 00 80.
            rgba.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
        }
        rgba.position(0);
        // The bind bypasses bindTextureId, so the active unit's record is updated at the end to
        // match.
        gl.glBindTexture(texture.target, name[0]);
        gl.glTexParameterf(texture.target, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(texture.target, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexImage2D(texture.target, 0, GL10.GL_RGBA, texture.width, texture.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
        unitTextures[activeTexture] = name[0];
    }

    public void releaseTexture(TextureData texture) {
        gl.glDeleteTextures(1, new int[]{texture.glName}, 0);
        texture.glName = 0;
    }

    public void setTextureMode(int unit, int mode) {
        setActiveUnit(unit);
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, mode);
    }

    public void disableUnit(int unit) {
        setActiveUnit(unit);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        unitEnabled[unit] = false;
    }

    public void resetUnits() {
        // Unit 0 stays enabled. Only units from 1 up that are recorded as enabled are turned off,
        // and unit 0 is made active again.
        for (int unit = 1; unit < unitCount; unit++) {
            if (unitEnabled[unit]) {
                disableUnit(unit);
            }
        }
        setActiveUnit(0);
    }

    public void setActiveUnit(int unit) {
        if (unit != activeTexture) {
            // Server and client units switch together, so texture calls and tex-coord pointers
            // target the same unit.
            gl.glActiveTexture(GL10.GL_TEXTURE0 + unit);
            gl.glClientActiveTexture(GL10.GL_TEXTURE0 + unit);
            activeTexture = unit;
        }
    }

    public void setClipMatrix(Matrix4 matrix) {
        clipMatrix = matrix;
    }

    public void setViewport(int x, int y, int width, int height) {
        gl.glViewport(x, y, width, height);
    }

    /** A frustum from the camera's view size, between the near and the far plane. */
    public void setupProjection() {
        float near = EngineConfig.baseScale;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The half-width at the near plane is scaleX times near, so scaleX is the tangent of half
        // the horizontal view angle. For example, scaleX 1 gives 90 degrees.
        gl.glFrustumf(-camera.scaleX * near, camera.scaleX * near, -camera.scaleY * near, camera.scaleY * near,
                near, EngineConfig.maxDistance);
        // Ends in MODELVIEW, so later matrix loads such as those in FixedSubObject.render hit the
        // model-view stack.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    public void disableLighting() {
        gl.glDisable(GL10.GL_LIGHTING);
    }

    public void disableFog() {
        gl.glDisable(GL10.GL_FOG);
    }

    public void restoreLighting() {
        gl.glEnable(GL10.GL_LIGHTING);
    }

    public void resetState() {
        dirtyState = false;
    }
}
