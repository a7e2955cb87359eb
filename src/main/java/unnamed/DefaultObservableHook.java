package unnamed;

/**
 * The default RxPlugins hook: passes its argument through unchanged. The other pass-through
 * defaults extend it.
 */
public class DefaultObservableHook<T> implements Mapper<T, T> {
    @Override
    public T apply(T t) {
        return t;
    }
}
