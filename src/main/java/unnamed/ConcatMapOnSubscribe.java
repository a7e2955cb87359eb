/*
 * call wires the child to a Worker. The Worker is added to the child, so unsubscribing the child
 * stops the Worker. A ConcatMapProducer sends the child's requests into the Worker's Arbiter, and
 * only then is the source subscribed. Source items are queued. drain runs one mapped stream at a
 * time. When that stream's Inner completes, it reports back, so the next queued item starts and
 * one more item is requested from the source. The Arbiter carries leftover demand from stream to
 * stream.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

import rx.exceptions.Exceptions;
import rx.internal.operators.BackpressureUtils;

/**
 * Concat-map: the mapper turns each item of the source into a stream, and the streams' items are
 * emitted one stream after another. The child's requests go to the stream running now. An error
 * ends the whole stream at once (mode 0, the one used).
 */
public final class ConcatMapOnSubscribe<T, R> implements Observable.OnSubscribe<R> {
    public final Observable<? extends T> source;
    public final Mapper<? super T, ? extends Observable<? extends R>> mapper;
    public final int prefetch;
    public final int mode;

    public ConcatMapOnSubscribe(Observable<? extends T> source, Mapper<? super T, ? extends Observable<? extends R>> mapper, int prefetch, int mode) {
        this.source = source;
        this.mapper = mapper;
        this.prefetch = prefetch;
        this.mode = mode;
    }

    @Override
    public void call(Subscriber<? super R> child) {
        Worker<T, R> worker = new Worker<>(child, mapper, prefetch);
        child.add(worker);
        // The producer is set before the source is subscribed, so the child's requests already
        // reach the Arbiter when the first stream starts.
        child.setProducer(new ConcatMapProducer(this, worker));
        source.subscribe(worker);
    }

    /**
     * Subscribes to the source, queues its items and runs their streams in turn.
     */
    public static final class Worker<T, R> extends Subscriber<T> {
        public final Subscriber<? super R> child;
        public final Mapper<? super T, ? extends Observable<? extends R>> mapper;
        public final Arbiter upstream = new Arbiter();
        public final Queue<T> queue = new ArrayDeque<>();
        public boolean active;
        public boolean done;
        public boolean terminated;

        public Worker(Subscriber<? super R> child, Mapper<? super T, ? extends Observable<? extends R>> mapper, int prefetch) {
            this.child = child;
            this.mapper = mapper;
            // prefetch items are asked for at once; after that, each finished stream asks the
            // source for exactly one more.
            request(prefetch);
        }

        @Override
        public void onNext(T t) {
            synchronized (this) {
                queue.offer(t);
            }
            drain();
        }

        @Override
        public void onError(Throwable e) {
            synchronized (this) {
                // After the end, a later error goes to the global handler, so the child sees one
                // terminal event.
                if (terminated) {
                    RxPlugins.reportError(e);
                    return;
                }
                terminated = true;
            }
            unsubscribe();
            child.onError(e);
        }

        @Override
        public void onCompleted() {
            synchronized (this) {
                done = true;
            }
            drain();
        }

        /**
         * The finished stream's count is taken off the remaining demand; with 10 requested and 4
         * emitted, the next stream's producer is asked for 6.
         */
        public void innerCompleted(long produced) {
            upstream.produced(produced);
            synchronized (this) {
                // active is cleared before drain, or drain would return without starting the next
                // stream.
                active = false;
            }
            request(1);
            drain();
        }

        public void drain() {
            T item;
            synchronized (this) {
                // While a stream runs, items wait in the queue, so only one inner stream is
                // subscribed at a time.
                if (active || terminated) return;
                item = queue.poll();
                if (item == null) {
                    if (!done) return;
                    // An empty queue after the source is done completes the child; terminated
                    // makes later drain calls return at once.
                    terminated = true;
                } else {
                    // Set under the lock, so a drain from a concurrent onNext cannot start a
                    // second stream.
                    active = true;
                }
            }
            if (item == null) {
                child.onCompleted();
                return;
            }
            Observable<? extends R> inner;
            try {
                inner = mapper.apply(item);
            } catch (Throwable e) {
                // Fatal errors are rethrown; others end the whole stream.
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }
            inner.subscribe(new Inner());
        }

        /**
         * Passes one stream's items to the child.
         */
        public final class Inner extends Subscriber<R> {
            /**
             * Counted per stream, so innerCompleted can deduct it from the Arbiter's demand.
             */
            public long produced;

            @Override
            public void onNext(R r) {
                produced++;
                child.onNext(r);
            }

            @Override
            public void onError(Throwable e) {
                Worker.this.onError(e);
            }

            @Override
            public void onCompleted() {
                innerCompleted(produced);
            }

            @Override
            public void setProducer(Producer p) {
                // The Arbiter asks the new producer for the demand still outstanding, if any.
                upstream.setProducer(p);
            }
        }
    }

    /**
     * Keeps the child's outstanding demand and hands it to each stream's producer in turn.
     */
    public static final class Arbiter implements Producer {
        public long requested;
        public Producer current;

        @Override
        public void request(long n) {
            Producer p;
            synchronized (this) {
                // addCap saturates at Long.MAX_VALUE, which stands for unbounded demand.
                requested = BackpressureUtils.addCap(requested, n);
                p = current;
            }
            // With no producer set, the demand is only stored and is handed to the next one in
            // setProducer.
            if (p != null) p.request(n);
        }

        public void setProducer(Producer p) {
            long r;
            synchronized (this) {
                current = p;
                r = requested;
            }
            if (r > 0L) p.request(r);
        }

        public synchronized void produced(long n) {
            // Unbounded demand is never reduced.
            if (requested != Long.MAX_VALUE) requested -= n;
            current = null;
        }
    }
}
