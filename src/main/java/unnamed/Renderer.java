package unnamed;

/** Settings of the renderer. */
public final class Renderer {
    /** 0 errors only, 1 warnings, 2 information. */
    public static int logLevel = 0;
}
