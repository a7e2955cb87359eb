package unnamed;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * The picker's own listener inside the colour dialog: moving the picker changes nothing until
 * the OK button reads the colour.
 */
public class DialogColorListener implements ColorEnvelopeListener {
    public final ColorPickerDialogBuilder builder;

    public DialogColorListener(ColorPickerDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
    }
}
