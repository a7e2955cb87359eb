package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions released together with their owner. One added after the release is released
 * at once.
 */
public final class SubscriptionList implements Queue2 {
    public volatile boolean unsubscribed;
    public List<Queue2> list;

    public void add(Queue2 s) {
        synchronized (this) {
            if (!unsubscribed) {
                if (list == null) list = new ArrayList<>();
                list.add(s);
                return;
            }
        }
        s.unsubscribe();
    }

    public synchronized void remove(Queue2 s) {
        if (list != null) list.remove(s);
    }

    @Override
    public void unsubscribe() {
        List<Queue2> released;
        synchronized (this) {
            if (unsubscribed) return;
            unsubscribed = true;
            released = list;
            list = null;
        }
        if (released != null) {
            for (Queue2 s : released) s.unsubscribe();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
