package unnamed;

import rx.Observer;
import rx.internal.operators.BackpressureUtils;

/**
 * Receives a stream's items and its end, holds what unsubscribing releases, and asks its producer
 * for items. Requests made before the producer is set are added up and handed to it then; with none
 * it is asked for everything.
 */
public abstract class Subscriber<T> implements Observer<T>, Subscription {
    public static final long NOT_SET = Long.MIN_VALUE;
    public final SubscriptionList subscriptions = new SubscriptionList();
    public Producer producer;
    public long requested = NOT_SET;

    /**
     * Called once before the first item.
     */
    public void onStart() {
    }

    public final void add(Subscription s) {
        subscriptions.add(s);
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.unsubscribed;
    }

    protected final void request(long n) {
        if (n < 0L) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }
        Producer p;
        synchronized (this) {
            p = producer;
            if (p == null) {
                requested = requested == NOT_SET ? n : BackpressureUtils.addCap(requested, n);
                return;
            }
        }
        p.request(n);
    }

    public void setProducer(Producer p) {
        long n;
        synchronized (this) {
            n = requested;
            producer = p;
        }
        p.request(n == NOT_SET ? Long.MAX_VALUE : n);
    }
}
