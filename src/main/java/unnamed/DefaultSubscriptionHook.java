package unnamed;

/**
 * The default RxPlugins hook for Subscription: passes it through unchanged.
 */
public final class DefaultSubscriptionHook extends DefaultObservableHook<Subscription> {
}
