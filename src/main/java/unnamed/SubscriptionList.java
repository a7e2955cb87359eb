/*
 * Collects subscriptions and releases them together. Unsubscribe does its work at most once, and
 * add after that releases the newcomer at once instead of storing it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions released together with their owner. One added after the release is released
 * at once.
 */
public final class SubscriptionList implements Subscription {
    public volatile boolean unsubscribed;
    public List<Subscription> list;

    public void add(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                if (list == null) list = new ArrayList<>();
                list.add(s);
                return;
            }
        }
        // Runs outside the lock, so the subscription's own unsubscribe never runs while this list
        // is held.
        s.unsubscribe();
    }

    public synchronized void remove(Subscription s) {
        if (list != null) list.remove(s);
    }

    @Override
    public void unsubscribe() {
        List<Subscription> released;
        synchronized (this) {
            if (unsubscribed) return;
            unsubscribed = true;
            // The list is detached under the lock and released after it, so a racing add sees
            // unsubscribed and releases itself.
            released = list;
            list = null;
        }
        if (released != null) {
            for (Subscription s : released) s.unsubscribe();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
