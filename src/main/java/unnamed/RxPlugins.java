package unnamed;

/**
 * Plugins of Rx Observable
 */
public final class RxPlugins {

    /**
     * Hooks may be replaced at runtime. Each reader copies a field into a local once, so a
     * concurrent change cannot swap it between the null check and the call.
     */
    public volatile static BiMapper<RequestBuilder, RequestBuilder.Subscriber , RequestBuilder.Subscriber > operatorHook = new DefaultOperatorHook();
    public volatile static Mapper<RequestBuilder.Subscriber , RequestBuilder.Subscriber > observableHook = new DefaultObservableHook();
    public volatile static Mapper<Queue2, Queue2> subscriptionHook = new DefaultSubscriptionHook();
    public volatile static Mapper<Event, Event> scheduleActionHook = new PassthroughMapper();
    public volatile static Consumer<Throwable> errorHandler = new DefaultErrorConsumer();
    public volatile static Mapper<SingleSource, SingleSource> singleHook = new DefaultSingleHook();
    public volatile static Mapper<Throwable, Throwable> errorConversionHook = new DefaultErrorConversionHook();
    public volatile static Mapper<RequestBuilder.Operator, RequestBuilder.Operator> liftHook = new DefaultLiftHook();

    public static Throwable convertError(Throwable error) {
        Mapper<Throwable, Throwable> f = errorConversionHook;
        // A null hook leaves the error unchanged.
        return f != null ? f.apply(error) : error;
    }

    public static <T> RequestBuilder.Subscriber<T> wrapObservable(RequestBuilder.Subscriber<T> rxObservable) {
        Mapper<RequestBuilder.Subscriber , RequestBuilder.Subscriber > f = observableHook;
        if (f != null) {
            return f.apply(rxObservable);
        }
        return rxObservable;
    }

    public static Event wrapAction(Event action) {
        Mapper<Event, Event> f = scheduleActionHook;
        if (f != null) {
            return f.apply(action);
        }
        return action;
    }


    public static void reportError(Throwable error) {
        Consumer<Throwable> f = errorHandler;

        // If the handler throws, its own exception goes to the thread's uncaught handler, and the
        // original error then follows.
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

        // Also reached when errorHandler is null, sending the error straight to the uncaught
        // handler.
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        handler.uncaughtException(thread, error);
    }

    /**
     * Returns the scheduler unchanged.
     */
    public static Observable wrapScheduler(Observable scheduler) {
        return scheduler;
    }
}
