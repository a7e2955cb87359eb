package unnamed;

/** A GL resource owned by a RenderRequest and freed with it. */
public interface RenderResource {
    void release();
}
