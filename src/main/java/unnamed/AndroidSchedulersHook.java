package unnamed;

/**
 * The main-thread schedulers hook that SharedStateHolder holds; UNSPECIFIED is the default.
 */
public enum AndroidSchedulersHook {
    UNSPECIFIED
}
