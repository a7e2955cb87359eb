package unnamed;

/** A light map an Object3D may carry. */
public class Lightmap implements java.io.Serializable {
}
