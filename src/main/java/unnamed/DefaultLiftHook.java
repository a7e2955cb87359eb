package unnamed;

/**
 * The default RxPlugins hook for RequestBuilder.Operator: passes it through unchanged.
 */
public final class DefaultLiftHook extends DefaultObservableHook<RequestBuilder.Operator> {
}
