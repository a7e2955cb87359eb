/*
 * Collects every upstream item into a list and passes that list on once, on completion, through a
 * shared ScalarProducer whose integer state decides the timing. onStart asks for unlimited items
 * and onNext appends until done is set. onCompleted copies the list, drops the buffer, and then
 * either parks the copy in the producer (state 0) or emits it at once (state 2).
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.exceptions.Exceptions;

public class BufferingSubscriber extends Subscriber {
    public final Subscriber downstream;
    public final ScalarProducer drainState;
    public List buffer = new LinkedList();
    public boolean done;

    public BufferingSubscriber(ToListOperator operator, ScalarProducer producer, Subscriber downstream) {
        this.drainState = producer;
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onCompleted() {
        if(!this.done) {
            this.done = true;
            ArrayList bufferClone;
            try {
                // Fatal errors are rethrown by throwIfFatal; any other failure during the copy
                // goes downstream through onError instead of a list.
                bufferClone = new ArrayList(this.buffer);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                this.onError(e);
                return;
            }
            // onNext ignores items once done is set, so it never touches the nulled buffer.
            this.buffer = null;
            ScalarProducer drainState = this.drainState;

            int state;
            while (true) {
                state = drainState.get();
                if (state == 0) {
                    drainState.item = bufferClone;
                    // A failed compareAndSet means the state changed after get, so the loop reads
                    // it again; only the caller whose compareAndSet(2, 3) succeeds emits the list.
                    if (drainState.compareAndSet(0, 1)) {
                        return;
                    }
                } else {
                    break;
                }
            }

            if (state == 2 && drainState.compareAndSet(2, 3)) {
                ScalarProducer.emitValue(drainState.subscriber, bufferClone);
            }
        }
    }

    @Override
    public void onStart() {
        this.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object t) {
        if(!this.done) {
            this.buffer.add(t);
        }
    }
}
