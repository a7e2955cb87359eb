package unnamed;

/** An RGB colour with alpha, as 0..255 ints and as 0..1 floats for GL. */
public class RGBColor implements java.io.Serializable {
    public int red, green, blue, alpha = 255;
    public float redF, greenF, blueF, alphaF = 1f;

    public RGBColor() {
    }

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        redF = red / 255f;
        greenF = green / 255f;
        blueF = blue / 255f;
    }
}
