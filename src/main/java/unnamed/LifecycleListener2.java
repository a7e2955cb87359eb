package unnamed;

public interface LifecycleListener2 {
    void onStart();
    void onStop();
    void onDestroy();
}
