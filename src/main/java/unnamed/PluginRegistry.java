package unnamed;

/**
 * Gives the registered error handler of RxPlugins.
 */
public final class PluginRegistry {
    public static final PluginRegistry INSTANCE = new PluginRegistry();

    public Consumer<Throwable> getErrorHandler() {
        return RxPlugins.errorHandler;
    }
}
