package unnamed;

/**
 * An item that ItemMapper passes on.
 */
public class Item {
}
