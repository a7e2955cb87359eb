/*
 * Passes an Item through unchanged, but throws NullPointerException while ExecutorConfig.current
 * holds no value.
 */
package unnamed;

public final class ItemMapper implements Mapper {
    @Override
    public Object apply(Object value) {
        Item item = (Item) value;
        if (ExecutorConfig.current.get() == null) {
            throw new NullPointerException();
        }
        return item;
    }
}
