package unnamed;

/**
 * The main-thread schedulers hook that RxAndroidPlugins holds; UNSPECIFIED is the default.
 */
public enum AndroidSchedulersHook {
    UNSPECIFIED
}
