/*
 * Ties a checkbox to an intro slider: each click unlocks navigation when the box is checked and
 * locks it otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.branobex.physicsapp.ui.IntroSlider;

public class SliderCheckListener implements View.OnClickListener {
    public final IntroSlider slider;
    public final CheckBox checkBox;

    public SliderCheckListener(IntroSlider slider, CheckBox checkBox) {
        this.slider = slider;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles before it notifies click listeners, so isChecked already reports the
        // new state.
        if (this.checkBox.isChecked()) {
            this.slider.unlockNavigation();
        } else {
            IntroSlider.lockNavigation(this.slider);
        }
    }
}
