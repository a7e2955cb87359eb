/*
 * Builds, in code, a three-row table for setting the length and angle of two vectors: a header
 * row, a length row and an angle row, each with a label column and one column per vector. The seek
 * bars in column 1 drive vector one and those in column 2 drive vector two. Each progress change
 * goes straight to the hosting activity through VectorListener, taken in onAttach and cleared in
 * onDetach. The four progress values are saved to the Bundle and restored under the same keys in
 * onCreateView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.ui.MainActivity;
import com.branobex.pro.physicsapp.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link VectorListener} interface
 * to handle interaction events.
 */
public class VectorControlFragment extends Fragment {

    public SeekBar sizeOneSeekBar;
    public SeekBar angleOneSeekBar;
    public SeekBar sizeTwoSeekBar;
    public SeekBar angleTwoSeekBar;

    public VectorListener listener;

    public VectorControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves listener null; an activity that does not implement
        // VectorListener fails here with a ClassCastException naming it.
        if (context instanceof Activity) {
            try {
                this.listener = (VectorListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString()
                        + " must implement VectorListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Integer sizeOne;
        Integer sizeTwo;
        Integer angleOne;
        Integer angleTwo;
        // Without saved state the vectors start at lengths 250 and 100 and angles 0 and 90; the
        // keys must match onSaveInstanceState.
        if(savedInstanceState != null){
           sizeOne = savedInstanceState.getInt("vector_size_one");
           sizeTwo = savedInstanceState.getInt("vector_size_two");
           angleOne = savedInstanceState.getInt("vector_angle_one");
           angleTwo = savedInstanceState.getInt("vector_angle_two");
        }
        else {
            sizeOne = 250;
            sizeTwo = 100;
            angleOne = 0;
            angleTwo = 90;
        }

        TableLayout mainTable = new TableLayout(getActivity());
        TableRow row1 = new TableRow(getActivity());
        TableRow row2 = new TableRow(getActivity());
        TableRow row3 = new TableRow(getActivity());

        // Blank cell that fills the label column so the two headers sit above the seek bar
        // columns.
        TextView empty = new TextView(getActivity());
        TextView greenVector = new TextView(getActivity());
        greenVector.setText(getResources().getString(R.string.exp_vector_green));
        greenVector.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        greenVector.setTextColor(getResources().getColor(R.color.colorExperimentVariety));
        greenVector.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView blueVector = new TextView(getActivity());
        blueVector.setText(getResources().getString(R.string.exp_vector_blue));
        blueVector.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        blueVector.setTextColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        blueVector.setGravity(Gravity.CENTER_HORIZONTAL);

        row1.addView(empty);
        row1.addView(greenVector);
        row1.addView(blueVector);


        TextView laenge = new TextView(getActivity());
        laenge.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        laenge.setGravity(Gravity.CENTER);
        laenge.setText(getResources().getString(R.string.exp_vector_length));

        sizeOneSeekBar = new SeekBar(getActivity());
        sizeTwoSeekBar = new SeekBar(getActivity());
        sizeOneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Like the other three callbacks, forwards the raw progress and relies on listener
                // having been set in onAttach.
                listener.setVectorSizeOne(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Length one spans 0 to 500 and length two spans 0 to 400, while both angles span 0 to
        // 360.
        sizeOneSeekBar.setMax(500);

        sizeTwoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setVectorSizeTwo(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sizeTwoSeekBar.setMax(400);

        // Shifts each bar's track down by half the row label's text size in pixels, e.g. 40 px
        // text gives 20 px of top padding.
        sizeOneSeekBar.setPadding(sizeOneSeekBar.getPaddingLeft(),
                (int) laenge.getTextSize() / 2,
                sizeOneSeekBar.getPaddingRight(), sizeOneSeekBar.getPaddingBottom());
        sizeTwoSeekBar.setPadding(sizeTwoSeekBar.getPaddingLeft(),
                (int) laenge.getTextSize() / 2,
                sizeTwoSeekBar.getPaddingRight(), sizeTwoSeekBar.getPaddingBottom());

        row2.addView(laenge);
        row2.addView(sizeOneSeekBar);
        row2.addView(sizeTwoSeekBar);

        TextView angle = new TextView(getActivity());
        angle.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        angle.setText(getResources().getString(R.string.exp_angle));
        angle.setGravity(Gravity.CENTER);

        angleOneSeekBar = new SeekBar(getActivity());
        angleTwoSeekBar = new SeekBar(getActivity());
        angleOneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setVectorAngleOne(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        angleOneSeekBar.setMax(360);
        angleTwoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setVectorAngleTwo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        angleTwoSeekBar.setMax(360);

        angleOneSeekBar.setPadding(angleOneSeekBar.getPaddingLeft(),
                (int) angle.getTextSize() / 2,
                angleOneSeekBar.getPaddingRight(), angleOneSeekBar.getPaddingBottom());
        angleTwoSeekBar.setPadding(angleTwoSeekBar.getPaddingLeft(),
                (int) angle.getTextSize() / 2,
                angleTwoSeekBar.getPaddingRight(), angleTwoSeekBar.getPaddingBottom());

        row3.addView(angle);
        row3.addView(angleOneSeekBar);
        row3.addView(angleTwoSeekBar);

        // 7 dp converted to pixels pads the bottom of the angle row.
        int sixDPInPx = Math.round(MainActivity.dpToPx(7, getContext()));
        row3.setPadding(row3.getPaddingLeft(), 0,
                row3.getPaddingRight(), sixDPInPx);

        mainTable.addView(row1);
        mainTable.addView(row2);
        mainTable.addView(row3);
        // Columns 1 and 2 share the leftover width, while the label column stays at its content
        // width.
        mainTable.setColumnStretchable(1, true);
        mainTable.setColumnStretchable(2, true);
        // Progress is set last, after every setMax: SeekBar's default max is 100, so setting 250
        // earlier would clamp it to 100. Each call also reports its value to the activity, except
        // a value equal to the current 0, so a default angle one of 0 sends nothing.
        sizeOneSeekBar.setProgress(sizeOne); //must
        angleOneSeekBar.setProgress(angleOne);
        sizeTwoSeekBar.setProgress(sizeTwo);
        angleTwoSeekBar.setProgress(angleTwo);

        return mainTable;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the live widgets, so onCreateView must have run; the keys match the ones read
        // there.
        outState.putInt("vector_size_one", sizeOneSeekBar.getProgress());
        outState.putInt("vector_size_two", sizeTwoSeekBar.getProgress());
        outState.putInt("vector_angle_one", angleOneSeekBar.getProgress());
        outState.putInt("vector_angle_two", angleTwoSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }

    public interface VectorListener {
        /**
         * Values are raw seek bar progress in the ranges set by setMax; vector one is the column
         * under the exp_vector_green label and vector two the column under exp_vector_blue.
         */
        void setVectorSizeTwo(int sizeTwo);

        void setVectorSizeOne(int sizeOne);

        void setVectorAngleOne(int angleOne);

        void setVectorAngleTwo(int angleTwo);
    }
}
