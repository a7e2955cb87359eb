package unnamed;

/**
 * The default RxPlugins hook for Throwable: passes it through unchanged.
 */
public final class DefaultErrorConversionHook extends DefaultObservableHook<Throwable> {
}
