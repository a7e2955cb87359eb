/*
 * Subscribes the source with the subscriber that the operator builds around the child, so the
 * operator's subscriber receives the source's items.
 */
package unnamed;

/**
 * Lifts a source through an operator: the operator's subscriber receives the source's items.
 */
public final class LiftOnSubscribe<T, R> implements Observable.OnSubscribe<R> {
    public final Observable.OnSubscribe<T> source;
    public final Observable.Operator<R, T> operator;

    public LiftOnSubscribe(Observable.OnSubscribe<T> source, Observable.Operator<R, T> operator) {
        this.source = source;
        this.operator = operator;
    }

    @Override
    public void call(Subscriber<? super R> child) {
        Subscriber<? super T> parent = (Subscriber<? super T>) operator.call(child);
        // A non-fatal throw from onStart or from the source goes to onError instead of leaving
        // call. A fatal error is rethrown.
        try {
            parent.onStart();
            source.call(parent);
        } catch (Throwable e) {
            rx.exceptions.Exceptions.throwIfFatal(e);
            parent.onError(e);
        }
    }
}
