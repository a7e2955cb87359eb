/*
 * Supplies list rows from an array of titles and picks one of two row layouts by whether subtitles
 * were given. With subtitles, each row also gets the subtitle and icon at its position. Without
 * them, only the title is set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.pro.physicsapp.R;

/**
 * Rows of the home screen (icon, title, subtitle) or of a grade's experiment list (title only).
 */
public class ExperimentListAdapter extends ArrayAdapter<String> {

    public final Activity context;
    public final String[] subtitles;
    public final Integer[] imageIds;

    /**
     * subtitles and imageIds are read at the title's position, so when subtitles is non-null both
     * arrays need at least as many entries as titles.
     */
    public ExperimentListAdapter(Activity context, String[] titles, String[] subtitles, Integer[] imageIds) {
        super(context, R.layout.list_item_main, titles);
        this.context = context;
        this.subtitles = subtitles;
        this.imageIds = imageIds;
    }

    public ExperimentListAdapter(Activity context, String[] names) {
        this(context, names, null, null);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // subtitles is final, so every row inflated by one adapter uses the same layout.
            view = context.getLayoutInflater().inflate(
                    subtitles == null ? R.layout.list_item_experiment : R.layout.list_item_main, parent, false);
        }
        ((TextView) view.findViewById(R.id.list_title)).setText(getItem(position));
        if (subtitles != null) {
            ((TextView) view.findViewById(R.id.list_subtitle)).setText(subtitles[position]);
            ((ImageView) view.findViewById(R.id.list_icon)).setImageResource(imageIds[position]);
        }
        return view;
    }
}
