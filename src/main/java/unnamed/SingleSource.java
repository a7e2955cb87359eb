package unnamed;

/**
 * The source of a single-value stream, as the RxPlugins single hook sees it.
 */
public interface SingleSource {
}
