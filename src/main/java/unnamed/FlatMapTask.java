package unnamed;

/**
 * Lifts a source through an operator: the operator's subscriber receives the source's items.
 */
public final class FlatMapTask<T, R> implements RequestBuilder.Subscriber<R> {
    public final RequestBuilder.Subscriber<T> source;
    public final RequestBuilder.Operator<R, T> operator;

    public FlatMapTask(RequestBuilder.Subscriber<T> source, RequestBuilder.Operator<R, T> operator) {
        this.source = source;
        this.operator = operator;
    }

    @Override
    public void call(Subscriber<? super R> child) {
        Subscriber<? super T> parent = (Subscriber<? super T>) operator.a(child);
        try {
            parent.onStart();
            source.call(parent);
        } catch (Throwable e) {
            rx.exceptions.Exceptions.throwIfFatal(e);
            parent.onError(e);
        }
    }
}
