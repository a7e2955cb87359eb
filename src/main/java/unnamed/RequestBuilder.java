package unnamed;

/**
 * A stream of items: subscribing runs its source, which pushes the items to the subscriber.
 */
public class RequestBuilder<T> {
    public final Subscriber<T> source;

    public RequestBuilder(Subscriber<T> source) {
        this.source = source;
    }

    public static <T> RequestBuilder<T> wrap(Subscriber<T> source) {
        return new RequestBuilder<>(RxPlugins.wrapObservable(source));
    }

    public final void subscribe(unnamed.Subscriber<? super T> subscriber) {
        subscriber.onStart();
        source.call(subscriber);
    }

    /**
     * The source of a stream: pushes its items to the subscriber it is called with.
     */
    public interface Subscriber<T> {
        void call(unnamed.Subscriber<? super T> subscriber);
    }

    /**
     * Turns the subscriber of R below it into the subscriber of T that the stream above feeds.
     */
    public interface Operator<R, T> {
        Object a(Object subscriber);
    }
}
