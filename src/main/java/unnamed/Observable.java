package unnamed;

/**
 * A stream of items: subscribing runs its source, which pushes the items to the subscriber.
 */
public class Observable<T> {
    public final OnSubscribe<T> source;

    public Observable(OnSubscribe<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> wrap(OnSubscribe<T> source) {
        return new Observable<>(RxPlugins.wrapObservable(source));
    }

    public final void subscribe(Subscriber<? super T> subscriber) {
        subscriber.onStart();
        source.call(subscriber);
    }

    /**
     * The source of a stream: pushes its items to the subscriber it is called with.
     */
    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    /**
     * Turns the subscriber of R below it into the subscriber of T that the stream above feeds.
     */
    public interface Operator<R, T> {
        Object call(Object subscriber);
    }
}
