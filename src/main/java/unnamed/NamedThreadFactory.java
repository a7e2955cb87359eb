package unnamed;

import java.util.concurrent.ThreadFactory;

import rx.internal.util.RxThreadFactory;

/**
 * Makes daemon threads named by the prefix and a counter, through rx's RxThreadFactory.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final RxThreadFactory threads;

    public NamedThreadFactory(String prefix) {
        this.threads = new RxThreadFactory(prefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        return threads.newThread(r);
    }
}
