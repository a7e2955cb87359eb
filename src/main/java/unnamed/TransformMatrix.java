package unnamed;

/** A transform slot that World creates with each instance. */
public class TransformMatrix extends Matrix4 {
}
