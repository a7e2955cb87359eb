/*
 * Global mutable settings held in static fields, read and written directly by any class that uses
 * them.
 */
package unnamed;

public final class EngineConfig {
    public static float maxScale = 1.25f;
    public static float baseScale = 1;
    public static float maxDistance = 1000;
    public static float currentX;
    public static float currentY;
    public static float maxHeight = 6;
    public static float stepSize = .1f;
    public static float precision = 0.06f;
    public static boolean sound = true;
    public static int displayMode = 1;
    public static float defaultAngle = -1.0f;
}
