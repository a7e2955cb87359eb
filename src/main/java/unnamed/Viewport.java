package unnamed;

import java.io.Serializable;

/**
 * The camera of a World. It looks along its z axis (y points down); rotation turns world into
 * camera axes, and offsetX/Y/Z is its position.
 */
public class Viewport implements Serializable {
    public Matrix4 rotation = new Matrix4();
    public float offsetX, offsetY, offsetZ;
    /** Half the width and the height of the view at distance 1, for culling and projection. */
    public float scaleX = EngineConfig.maxScale / 2, scaleY = scaleX;
    public float clipX, clipY;
    public Matrix4 projection = new Matrix4();
    public float zoom = 1;
    public float zoomX, zoomY, width, height;
    public boolean locked, rendering;

    /** Mode 1 moves the camera forward by distance, mode 2 back. */
    public void setAxisValue(int mode, float distance) {
        float d = mode == 1 ? distance : -distance;
        offsetX += rotation.m[0][2] * d;
        offsetY += rotation.m[1][2] * d;
        offsetZ += rotation.m[2][2] * d;
    }

    /** Rolls the camera about its view axis. */
    public void setAngle(float angle) {
        rotation.rotate(new Vector3(0, 0, 1), angle);
    }

    /** Fits the height of the view to the aspect ratio of the surface. */
    public void setSize(int width, int height) {
        scaleY = scaleX * height / width;
    }

    /** Pixels per unit at distance 1 for a surface of the given size. */
    public void update(int width, int height) {
        this.width = width / (2 * scaleX);
        this.height = height / (2 * scaleY);
        zoomX = clipX;
        zoomY = clipY;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }
}
