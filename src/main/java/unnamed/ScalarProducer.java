/*
 * Delivers one item to one subscriber once it is requested, using the inherited AtomicInteger as
 * state. request moves the state from 0 to 2, or it claims 1 to 3 and calls emitValue.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import rx.exceptions.Exceptions;

public final class ScalarProducer<T>
        extends AtomicInteger
        implements Producer {

    public final Subscriber<? super T> subscriber;

    public T item;

    public ScalarProducer(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void request(long n) {
        if(n < 0L){
            throw new IllegalArgumentException("n >= 0 required");
        }
        if(n == 0L){
            return;
        }
        // A failed compareAndSet from 0 retries with a fresh read. From 1, only the thread that
        // wins the move to 3 emits, so the item goes out at most once. States 2 and 3 simply
        // return.
        for(;;) {
            int s = get();
            if(s == 0){
                if(!compareAndSet(0, 2)){
                    continue;
                }
            }else{
                if(s == 1 && compareAndSet(1, 3)){
                    Subscriber<? super T> s0 = subscriber;
                    T v = item;
                    emitValue(s0, v);
                }
            }
            break;
        }
    }

    /**
     * Disposal is checked before onNext and again before onComplete, so cancelling inside onNext
     * suppresses completion. If onNext throws, the error goes to throwOrReport and onCompleted is
     * skipped.
     */
    public static <T> void emitValue(Subscriber<? super T> subscriber, T v){
        if(subscriber.subscriptions.unsubscribed){
            return;
        }
        try{
            subscriber.onNext(v);
        }catch(Throwable ex){
            Exceptions.throwOrReport(ex, subscriber, v);
            return;
        }
        if(subscriber.subscriptions.unsubscribed){
            return;
        }
        subscriber.onCompleted();
    }
}
