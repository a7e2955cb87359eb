package unnamed;

/** A colour palette an Object3D may carry. */
public class Palette implements java.io.Serializable {
}
