package unnamed;

/** A clipping region of a Mesh; a dirty one makes its object relight. */
public class Clip implements java.io.Serializable {
    public boolean dirty;
}
