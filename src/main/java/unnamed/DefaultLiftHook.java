package unnamed;

/**
 * The default RxPlugins hook for Observable.Operator: passes it through unchanged.
 */
public final class DefaultLiftHook extends DefaultObservableHook<Observable.Operator> {
}
