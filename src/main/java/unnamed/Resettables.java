package unnamed;

/**
 * Resetters of pooled objects.
 */
public final class Resettables {
    public interface Resettable {
        void reset(Object object);
    }
}
