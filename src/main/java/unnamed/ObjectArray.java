package unnamed;

/** A growing array of the objects of a World. */
public class ObjectArray implements java.io.Serializable {
    public Object3D[] list = new Object3D[8];
    public int size;
    public int growBy = 8;
}
