package unnamed;

import java.util.List;

/**
 * The to-list operator: collects every item and emits them as one list when the stream completes.
 */
public final class ToListOperator implements Observable.Operator<List<Object>, Object> {
    public static final class Holder {
        public static final ToListOperator INSTANCE = new ToListOperator();
    }

    @Override
    public Object call(Object subscriber) {
        Subscriber<List<Object>> child = (Subscriber<List<Object>>) subscriber;
        ScalarProducer<List<Object>> producer = new ScalarProducer<>(child);
        BufferingSubscriber parent = new BufferingSubscriber(this, producer, child);
        child.add(parent);
        child.setProducer(producer);
        return parent;
    }
}
