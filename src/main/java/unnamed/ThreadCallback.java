package unnamed;

/** A listener a RenderRequest keeps for its render thread. */
public interface ThreadCallback {
}
