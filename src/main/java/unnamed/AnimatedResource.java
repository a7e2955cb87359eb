package unnamed;

import java.io.Serializable;

public class AnimatedResource implements Serializable {
    public World world;
    public Object3D object;
    public float scale;
    public AnimationFrame frame;
    public boolean disposed;

    /**
     * Runs under the instance lock. The first call removes the object from the world and drops
     * all references; later calls do nothing.
     */
    public void dispose() {
        synchronized (this) {
            if (!disposed) {
                disposed = true;
                world.removeObject(object);
                world = null;
                object.userData = null;
                object = null;
                frame = null;
            }
        }
    }


    /**
     * Falls back to dispose at finalization, so an undisposed resource still leaves its world.
     */
    @Override
    public void finalize() {
        dispose();
    }

    public void draw(RenderRequest req) {
        // A disposed resource has no object left, so it is skipped first.
        if (disposed)
            return;
        // Single-sided objects are skipped too.
        if (!object.doubleSided) {
            return;
        }
        Viewport vp = world.viewport;
            ViewBoundsHelper.computeBounds(vp, req, 0, 0, scale, null);
            ViewBoundsHelper.computeBounds(vp, req, 0, 0, scale, null);
            ViewBoundsHelper.computeBounds(vp, req, 0, 0, scale, null);
            ViewBoundsHelper.computeBounds(vp, req, 0, 0, scale, null);
            ViewBoundsHelper.computeBounds(vp, req, 0, 0, scale, null);

        Matrix4 proj = world.viewport.projection;
        float zoom = world.viewport.zoom;
        throw new NullPointerException();
    }

    public static class AnimationFrame extends FrameBase {
    }


}
