/*
 * Supplies the GLSurfaceView with an EGL configuration: chooseConfig asks the display for one
 * configuration meeting minimum colour and depth sizes, and throws when there is none.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Picks an EGL configuration with RGB colour and a depth buffer of at least 16 bits. */
public class SceneConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public final SceneView view;

    public SceneConfigChooser(SceneView view) {
        this.view = view;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // EGL reads this array as key/value pairs up to EGL_NONE, and each size is a minimum.
        int[] spec = {EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only one slot is offered, and count[0] is how many were filled, so zero leaves
        // configs[0] null.
        if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
            throw new IllegalArgumentException("No EGL configuration with a depth buffer");
        }
        return configs[0];
    }
}
