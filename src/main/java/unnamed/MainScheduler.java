package unnamed;

import java.util.List;

/**
 * The to-list operator: collects every item and emits them as one list when the stream completes.
 */
public final class MainScheduler implements RequestBuilder.Operator<List<Object>, Object> {
    public static final class Holder {
        public static final MainScheduler INSTANCE = new MainScheduler();
    }

    @Override
    public Object a(Object subscriber) {
        Subscriber<List<Object>> child = (Subscriber<List<Object>>) subscriber;
        ScalarSubscription<List<Object>> producer = new ScalarSubscription<>(child);
        BufferingSubscriber parent = new BufferingSubscriber(this, producer, child);
        child.add(parent);
        child.setProducer(producer);
        return parent;
    }
}
