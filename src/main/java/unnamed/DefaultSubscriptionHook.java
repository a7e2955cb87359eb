package unnamed;

/**
 * The default RxPlugins hook for Queue2: passes it through unchanged.
 */
public final class DefaultSubscriptionHook extends DefaultObservableHook<Queue2> {
}
