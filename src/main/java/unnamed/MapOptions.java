package unnamed;

/**
 * The settings an ActivityBitmapLoader is made with.
 */
public final class MapOptions {
}
