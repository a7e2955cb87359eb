package unnamed;

/** Base of the frames of an AnimatedResource. */
public class FrameBase implements java.io.Serializable {
}
