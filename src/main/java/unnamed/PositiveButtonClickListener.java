/*
 * Reads the picker's colour only when OK is clicked and wraps it in an ArgbColor before handing it
 * on, so later moves of the picker are never sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;

/**
 * The colour dialog's OK button: hands the picked colour to the caller's listener.
 */
public class PositiveButtonClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder builder;
    public final ColorPickerViewListener listener;

    public PositiveButtonClickListener(ColorPickerDialogBuilder builder, ColorPickerViewListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A listener that is not a ValueListener gets no colour, but the dialog still closes.
        if (listener instanceof ValueListener) {
            ((ValueListener) listener).onValueChanged(new ArgbColor(builder.colorPickerView.getColor()), true);
        }
        dialog.dismiss();
    }
}
