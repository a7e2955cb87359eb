/*
 * Extends the colour-picker listener with a callback taking an ArgbColor and a flag.
 */
package unnamed;

import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;

public interface ValueListener extends ColorPickerViewListener {
    void onValueChanged(ArgbColor argbColor, boolean flag);
}
