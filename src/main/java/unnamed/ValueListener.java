package unnamed;

public interface ValueListener extends BaseListener {
    /**
     * Receives the changed colour together with a boolean flag.
     */
    void onValueChanged(ArgbColor argbColor, boolean flag);
}
