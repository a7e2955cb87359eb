/*
 * Holds process-wide replaceable hooks in volatile static fields and applies some of them at fixed
 * points: converting errors, wrapping OnSubscribe sources and scheduled actions, and reporting
 * errors. Each apply method reads its hook once into a local, so replacing or clearing the hook
 * concurrently cannot change it mid-call. A null mapping hook passes the value through unchanged,
 * and wrapScheduler always returns its argument.
 */
package unnamed;

/**
 * Plugins of Rx Observable
 */
public final class RxPlugins {

    public volatile static BiMapper<Observable, Observable.OnSubscribe , Observable.OnSubscribe > operatorHook = new DefaultOperatorHook();
    public volatile static Mapper<Observable.OnSubscribe , Observable.OnSubscribe > observableHook = new DefaultObservableHook();
    public volatile static Mapper<Subscription, Subscription> subscriptionHook = new DefaultSubscriptionHook();
    public volatile static Mapper<Action, Action> scheduleActionHook = new PassthroughMapper();
    public volatile static Consumer<Throwable> errorHandler = new DefaultErrorConsumer();
    public volatile static Mapper<SingleSource, SingleSource> singleHook = new DefaultSingleHook();
    public volatile static Mapper<Throwable, Throwable> errorConversionHook = new DefaultErrorConversionHook();
    public volatile static Mapper<Observable.Operator, Observable.Operator> liftHook = new DefaultLiftHook();

    public static Throwable convertError(Throwable error) {
        Mapper<Throwable, Throwable> f = errorConversionHook;
        return f != null ? f.apply(error) : error;
    }

    public static <T> Observable.OnSubscribe<T> wrapObservable(Observable.OnSubscribe<T> rxObservable) {
        Mapper<Observable.OnSubscribe , Observable.OnSubscribe > f = observableHook;
        if (f != null) {
            return f.apply(rxObservable);
        }
        return rxObservable;
    }

    public static Action wrapAction(Action action) {
        Mapper<Action, Action> f = scheduleActionHook;
        if (f != null) {
            return f.apply(action);
        }
        return action;
    }


    /**
     * With no handler set, the error goes straight to the current thread's uncaught exception
     * handler. If the handler throws, its own exception is reported to the uncaught handler first.
     * The original error then falls through to the same uncaught handler, so both are seen. Only a
     * normal return from the handler ends the method early.
     */
    public static void reportError(Throwable error) {
        Consumer<Throwable> f = errorHandler;

        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable inner) {
                System.err.println("The onError handler threw an Exception. It shouldn't. => " + inner.getMessage());
                inner.printStackTrace();

                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                handler.uncaughtException(thread, inner);
            }
        }

        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        handler.uncaughtException(thread, error);
    }

    public static DirectScheduler wrapScheduler(DirectScheduler scheduler) {
        return scheduler;
    }
}
