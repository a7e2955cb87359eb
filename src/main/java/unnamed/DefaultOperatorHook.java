package unnamed;

/**
 * The default RxPlugins hook at subscription: keeps the stream's source unchanged.
 */
public final class DefaultOperatorHook implements BiMapper<Observable, Observable.OnSubscribe, Observable.OnSubscribe> {
    @Override
    public Observable.OnSubscribe apply(Observable builder, Observable.OnSubscribe source) {
        return source;
    }
}
