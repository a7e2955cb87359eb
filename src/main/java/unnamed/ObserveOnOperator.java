/*
 * Re-delivers a source's items, completion and error on a Scheduler worker, through a bounded
 * queue with request-based flow control. call wraps the downstream subscriber in a
 * BufferSubscriber, which receives upstream events, queues each item and calls schedule. schedule
 * lets one drain at a time run on the worker. The drain (the Action's call) hands items to the
 * child up to the requested count, then delivers the terminal event through checkTerminated. The
 * wip counter, the requested count and the volatile done flag are shared between the upstream
 * thread and the worker.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import rx.exceptions.MissingBackpressureException;
import rx.internal.operators.BackpressureUtils;
import rx.internal.operators.NotificationLite;
import rx.internal.util.RxRingBuffer;
import rx.internal.util.atomic.SpscLinkedArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

public final class ObserveOnOperator<T> implements Observable.Operator {
    public final Scheduler upstream;
    public final int bufferSize;
    public final boolean delayError;

    /**
     * A zero or negative bufferSize falls back to RxRingBuffer.SIZE.
     */
    public ObserveOnOperator(Scheduler upstream, boolean delayError, int bufferSize) {
        this.upstream = upstream;
        this.delayError = delayError;
        this.bufferSize = bufferSize > 0 ? bufferSize : RxRingBuffer.SIZE;
    }

    @Override
    public Object call(Object object) {
        Subscriber<? super T> subscriber = (Subscriber<? super T>) object;
        // For an ImmediateScheduler or TrampolineScheduler the subscriber is returned unchanged, with no queue
        // inserted.
        if (upstream instanceof ImmediateScheduler || upstream instanceof TrampolineScheduler) {
            return subscriber;
        }
        // Downstream requests go through a BufferProducer built on the parent; adding the worker
        // and the parent to the child means unsubscribing the child releases both.
        BufferSubscriber<T> parent = new BufferSubscriber<T>(upstream, subscriber, delayError, bufferSize);
        Subscriber<? super T> child = parent.child;
        child.setProducer(new BufferProducer(parent));
        child.add(parent.worker);
        child.add(parent);
        // The returned BufferSubscriber is what the upstream subscribes with.
        return parent;
    }

    public static final class BufferSubscriber<T>
            extends Subscriber<T>
            implements Action {
        public final Subscriber<? super T> child;
        public final Scheduler.Worker worker;
        public final boolean delayErrors;
        public final Queue<Object> queue;
        public final int limit;
        /**
         * requested holds the downstream demand; emitted is touched only inside the drain.
         */
        public final AtomicLong requested = new AtomicLong();
        /**
         * wip counts pending drain requests, so a nonzero value means a drain is scheduled or
         * running.
         */
        public final AtomicLong wip = new AtomicLong();
        public long emitted;
        public Throwable error;
        public volatile boolean done;

        public BufferSubscriber(Scheduler scheduler, Subscriber<? super T> child, boolean delayErrors, int bufferSize) {
            this.child = child;
            this.worker = scheduler.createWorker();
            this.delayErrors = delayErrors;
            bufferSize = bufferSize > 0 ? bufferSize : RxRingBuffer.SIZE;
            // The upstream is topped up after three quarters of a batch: a bufferSize of 128 gives
            // a limit of 96.
            this.limit = bufferSize - (bufferSize >> 2);
            this.queue = UnsafeAccess.isUnsafeAvailable() ? new SpmcArrayQueue(bufferSize) : new SpscLinkedArrayQueue<>(bufferSize);
            // Primes the upstream with one full buffer of demand.
            this.request(bufferSize);
        }

        public boolean checkTerminated(boolean done, boolean empty, Subscriber<? super T> child, Queue<Object> queue) {
            if (child.subscriptions.unsubscribed) {
                queue.clear();
                return true;
            }
            // With delayErrors, the terminal event waits until the queue is empty; without it, a
            // stored error discards queued items and is delivered at once.
            if (done) {
                if (this.delayErrors) {
                    if (empty) {
                        Throwable error = this.error;
                        try {
                            if (error != null) {
                                child.onError(error);
                            } else {
                                child.onCompleted();
                            }
                        } finally {
                            this.worker.unsubscribe();
                        }
                    }
                } else {
                    Throwable error = this.error;
                    if (error != null) {
                        queue.clear();
                        try {
                            child.onError(error);
                        } finally {
                            this.worker.unsubscribe();
                        }
                        return true;
                    }
                    if (empty) {
                        try {
                            child.onCompleted();
                        } finally {
                            this.worker.unsubscribe();
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onCompleted() {
            if (this.subscriptions.unsubscribed) return;
            if (this.done) return;
            // done is set before scheduling so that the drain sees it.
            this.done = true;
            this.schedule();
        }

        @Override
        public void call() {
            long emitted = this.emitted;
            Queue<Object> queue = this.queue;
            Subscriber<? super T> child = this.child;
            // Starting at 1 accounts for the increment that scheduled this drain.
            long missed = 1L;
            do {
                long requested = this.requested.get();
                while (requested != emitted) {
                    boolean done = this.done;
                    Object value = queue.poll();
                    boolean empty = value == null;
                    // Termination is checked before the empty test, so a finished, empty queue
                    // ends the stream rather than just leaving the loop.
                    if (this.checkTerminated(done, empty, child, queue)) return;
                    if (empty) break;
                    child.onNext(NotificationLite.getValue(value));
                    emitted++;
                    // After 96 emissions with a limit of 96, requested is reduced by 96, 96 more
                    // are requested upstream and the counter restarts at 0.
                    if (emitted == this.limit) {
                        // Replenish the upstream request once a batch has been emitted
                        requested = BackpressureUtils.produced(this.requested, emitted);
                        this.request(emitted);
                        emitted = 0L;
                    }
                }
                // When the demand is exhausted, termination is still checked, so completion
                // doesn't wait for a further request.
                if (requested == emitted && this.checkTerminated(this.done, queue.isEmpty(), child, queue)) return;
                this.emitted = emitted;
                // If more schedule calls arrived during the pass, the result is nonzero and the
                // loop drains again instead of being rescheduled.
                missed = this.wip.addAndGet(-missed);
            } while (missed != 0L);
        }

        public void schedule() {
            // Only the call that moves wip from 0 to 1 submits the drain to the worker.
            if (this.wip.getAndIncrement() != 0) return;
            this.worker.schedule(this);
        }

        @Override
        public void onError(Throwable throwable) {
            if (this.subscriptions.unsubscribed) {
                RxPlugins.reportError(throwable);
                return;
            }
            if (this.done) {
                RxPlugins.reportError(throwable);
                return;
            }
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            this.error = throwable;
            this.done = true;
            this.schedule();
        }

        @Override
        public void onNext(T t) {
            if (this.subscriptions.unsubscribed) return;
            if (this.done) {
                return;
            }
            // NotificationLite.next wraps the item for the queue; the drain unwraps it with
            // getValue. A rejected offer ends the stream through onError with
            // MissingBackpressureException.
            if (this.queue.offer(NotificationLite.next(t))) {
                this.schedule();
                return;
            } else {
                this.onError(new MissingBackpressureException());
            }
        }
    }
}
