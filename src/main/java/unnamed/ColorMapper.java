package unnamed;

/** Maps the colours of an Object3D. */
public class ColorMapper implements java.io.Serializable {
}
