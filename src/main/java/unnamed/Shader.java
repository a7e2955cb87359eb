package unnamed;

/** A shader an Object3D may carry; the generator uses the fixed-function pipeline. */
public class Shader implements java.io.Serializable {
}
