package unnamed;

import android.content.Context;
import android.view.View;

/** Carries the context from which ChooseExperiment starts the chosen experiment. */
public class ConsentForm extends View {
    public ConsentForm(Context context) {
        super(context);
    }
}
