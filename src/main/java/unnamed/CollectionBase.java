package unnamed;

/**
 * Base of EmptyCollection.
 */
public class CollectionBase {
}
