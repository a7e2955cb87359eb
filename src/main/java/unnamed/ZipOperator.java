/*
 * Pairs the items of two streams into one output stream. call wraps the downstream subscriber in a
 * parent that takes arrays of sources, and starts a separate Zip for each array that arrives. Each
 * Zip subscribes to the first two entries of its array. Their callbacks add items or end flags to
 * the Zip's queues and done flags, then call drain. All of that state is guarded by the Zip's own
 * monitor, so pairing, emission and the single terminal event are serialized across both sources.
 */
package unnamed;

import java.util.ArrayDeque;

import rx.exceptions.Exceptions;

/**
 * Zip of two streams: takes the pair of streams it receives, subscribes to both, and emits the
 * combiner's result for each n-th item of the first with the n-th item of the second. It completes
 * when either stream has ended and has no item left to pair.
 */
public final class ZipOperator<R> implements Observable.Operator<R, Observable<?>[]> {
    public final BiMapper combiner;

    public ZipOperator(BiMapper combiner) {
        this.combiner = combiner;
    }

    @Override
    public Object call(Object subscriber) {
        final Subscriber<? super R> child = (Subscriber<? super R>) subscriber;
        // Errors of the outer stream pass straight to the child, but its completion is ignored, so
        // the child ends only through a Zip.
        Subscriber<Observable<?>[]> parent = new Subscriber<Observable<?>[]>() {
            @Override
            public void onNext(Observable<?>[] sources) {
                new Zip(child, sources).start();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                // The zip ends with its streams.
            }
        };
        // Tying the parent to the child means unsubscribing the child also stops the stream of
        // source arrays.
        child.add(parent);
        return parent;
    }

    public final class Zip {
        public final Subscriber<? super R> child;
        public final Observable<?>[] sources;
        /**
         * One FIFO queue per source holds items that are still waiting for their partner; index 0
         * is the first source and index 1 the second.
         */
        public final ArrayDeque<Object>[] queues = new ArrayDeque[]{new ArrayDeque<>(), new ArrayDeque<>()};
        public final boolean[] done = new boolean[2];
        public boolean terminated;

        public Zip(Subscriber<? super R> child, Observable<?>[] sources) {
            this.child = child;
            this.sources = sources;
        }

        public void start() {
            for (int i = 0; i < 2; i++) {
                final int index = i;
                Subscriber<Object> s = new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        synchronized (Zip.this) {
                            queues[index].offer(o);
                        }
                        drain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail(e);
                    }

                    @Override
                    public void onCompleted() {
                        synchronized (Zip.this) {
                            done[index] = true;
                        }
                        drain();
                    }
                };
                // Each inner subscriber is added to the child, so child.unsubscribe() in drain or
                // fail cancels both sources at once.
                child.add(s);
                ((Observable<Object>) sources[i]).subscribe(s);
            }
        }

        public synchronized void drain() {
            // Items pair strictly in arrival order. For example, if the first source sends a and b
            // and the second sends x, the loop emits combiner(a, x) and b waits in its queue.
            while (!terminated && !queues[0].isEmpty() && !queues[1].isEmpty()) {
                R result;
                try {
                    result = (R) combiner.apply(queues[0].poll(), queues[1].poll());
                } catch (Throwable e) {
                    // Fatal errors are rethrown; any other error from the combiner ends the zip
                    // through fail.
                    Exceptions.throwIfFatal(e);
                    fail(e);
                    return;
                }
                child.onNext(result);
            }
            // && binds tighter than ||. A source that is done and has an empty queue ends the zip
            // even if the other queue still holds items, and those items are never emitted.
            if (!terminated && (done[0] && queues[0].isEmpty() || done[1] && queues[1].isEmpty())) {
                terminated = true;
                child.onCompleted();
                child.unsubscribe();
            }
        }

        public synchronized void fail(Throwable e) {
            // Once terminated, later errors go to RxPlugins, so the child receives at most one
            // terminal event.
            if (terminated) {
                RxPlugins.reportError(e);
                return;
            }
            terminated = true;
            child.onError(e);
            child.unsubscribe();
        }
    }
}
