/*
 * On click, calls IntroSlider.signIn, then unchecks and disables the slider's games checkbox and
 * unlocks navigation.
 */
package unnamed;

import android.view.View;

import com.branobex.physicsapp.ui.IntroSlider;

public class SkipClickListener implements View.OnClickListener {
    public final IntroSlider slider;

    public SkipClickListener(IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        IntroSlider.signIn(slider);
        slider.gamesCheckBox.setChecked(false);
        slider.gamesCheckBox.setEnabled(false);
        slider.unlockNavigation();
    }
}
