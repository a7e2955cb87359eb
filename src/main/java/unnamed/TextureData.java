package unnamed;

import javax.microedition.khronos.opengles.GL10;

import java.io.Serializable;

/**
 * A texture as GL sees it. Per renderer generation it keeps the GL texture name (getState, 0 while
 * not uploaded) and a state marker (getFlag/setState).
 */
public class TextureData implements Serializable {
    public static final int STATE_DIRTY = 1;
    public static final int STATE_READY = 2;

    public int width, height;
    public int target = GL10.GL_TEXTURE_2D;
    public boolean loaded = true;
    /** The pixels as 0xAARRGGBB. */
    public int[] pixels;
    public transient int generation, glName, flag;

    public int getState(int generation) {
        return generation == this.generation ? glName : 0;
    }

    public int getFlag(int generation) {
        return generation == this.generation ? flag : 0;
    }

    public void setState(int generation, int flag) {
        if (generation != this.generation) {
            this.generation = generation;
            glName = 0;
        }
        this.flag = flag;
    }
}
