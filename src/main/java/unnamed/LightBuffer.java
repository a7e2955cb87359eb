package unnamed;

import java.io.Serializable;

/** The light sources of a World, by index: positions and directions in world axes, colours 0..255. */
public class LightBuffer implements Serializable {
    public int lightCount;
    public boolean[] enabled, disabled;
    public float[] cutoffDistance, radius, posX, posY, posZ, dirX, dirY, dirZ, intensity, red, green, blue;

    public LightBuffer(int max) {
        enabled = new boolean[max];
        disabled = new boolean[max];
        cutoffDistance = new float[max];
        radius = new float[max];
        posX = new float[max];
        posY = new float[max];
        posZ = new float[max];
        dirX = new float[max];
        dirY = new float[max];
        dirZ = new float[max];
        intensity = new float[max];
        red = new float[max];
        green = new float[max];
        blue = new float[max];
    }

    /** Called before the objects of a frame are lit; positions and directions stay in world axes. */
    public void prepare(Viewport viewport) {
    }
}
