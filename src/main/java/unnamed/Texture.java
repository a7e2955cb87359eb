package unnamed;

/** A texture made from pixels. */
public class Texture extends TextureData {
    public boolean repeat;

    /** Pixels as 0xRRGGBB; without useAlpha they are made opaque. */
    public Texture(int[] pixels, int width, int height, boolean useAlpha) {
        this.width = width;
        this.height = height;
        this.pixels = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            this.pixels[i] = useAlpha ? pixels[i] : pixels[i] | 0xFF000000;
        }
    }
}
