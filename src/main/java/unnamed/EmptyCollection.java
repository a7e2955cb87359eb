/*
 * Holds one shared instance of this CollectionBase subclass.
 */
package unnamed;

public final class EmptyCollection extends CollectionBase {
    public static final EmptyCollection instance = new EmptyCollection();
}
