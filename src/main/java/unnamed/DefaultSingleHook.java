package unnamed;

/**
 * The default RxPlugins hook for SingleSource: passes it through unchanged.
 */
public final class DefaultSingleHook extends DefaultObservableHook<SingleSource> {
}
