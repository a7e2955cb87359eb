package unnamed;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

public final class MainExecutorHolder {
    public static final AtomicReference<MainExecutorHolder> INSTANCE_REF = new AtomicReference<>();
    public final Scheduler mainExecutor;

    public MainExecutorHolder() {
        if (RxAndroidPlugins.INSTANCE.getValue() == null) {
            // Throws NullPointerException when RxAndroidPlugins is not yet set.
            throw null;
        }
        mainExecutor = new HandlerScheduler(Looper.getMainLooper());
    }

    // Creates the single holder lazily; retries if another thread set it first.
    public static Scheduler getMainExecutor() {
        for (;;) {
            MainExecutorHolder instance = INSTANCE_REF.get();
            if (instance == null) {
                instance = new MainExecutorHolder();
                // A losing thread drops its own holder and reads the winner's, so every caller
                // gets the same executor.
                if (!INSTANCE_REF.compareAndSet(null, instance)) {
                    continue;
                }
            }
            return instance.mainExecutor;
        }
    }
}
