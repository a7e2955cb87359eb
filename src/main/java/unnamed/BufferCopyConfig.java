/*
 * Holds a shared CopyStrategy and logs once on class load; useVmBufferCopies always returns false.
 */
package unnamed;

public class BufferCopyConfig {

    public static CopyStrategy copier = new CopyStrategy();

    static {
        EngineLog.log("Using vm based buffer copies!", 2);
    }

    public static boolean useVmBufferCopies() {
        return false;
    }
}
