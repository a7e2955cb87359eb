/*
 * Builds a screen section with a seek bar for magnetic flux density and two buttons, and reports
 * changes to the hosting activity through FluxDensityListener. Progress 0..96 is sent as flux
 * 4..100. One button starts a timed sweep that steps the bar by one every 40 ms through a shared
 * static Handler, marking the user as adjusting until the sweep ends; the other cancels any sweep
 * and switches the host to auto mode. Progress is saved in the state bundle and restored when the
 * view is rebuilt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

public class FluxDensityFragment extends Fragment {
  /**
   * Static, so every instance posts to the same queue and cancelPendingSteps clears sweeps from
   * all of them.
   */
  public static final Handler handler = new Handler();

  public FluxDensityListener listener;
  public SeekBar fluxSeekBar;

  public static void cancelPendingSteps() {
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Each step raises progress by one, which fires onProgressChanged and sends the new flux; from 0
   * a full climb to 96 takes 96 steps, about 3.8 s.
   */
  public final Runnable increaseRunnable =
      new Runnable() {
        @Override
        public void run() {
          fluxSeekBar.setProgress(fluxSeekBar.getProgress() + 1);
          if (fluxSeekBar.getProgress() < fluxSeekBar.getMax()) {
            handler.postDelayed(increaseRunnable, 40);
          } else {
            listener.setUserAdjusting(false);
          }
        }
      };

  public final Runnable decreaseRunnable =
      new Runnable() {
        @Override
        public void run() {
          fluxSeekBar.setProgress(fluxSeekBar.getProgress() - 1);
          if (fluxSeekBar.getProgress() > 0) {
            handler.postDelayed(decreaseRunnable, 40);
          } else {
            listener.setUserAdjusting(false);
          }
        }
      };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only an Activity host is cast; one that does not implement the interface gets a
    // ClassCastException naming it.
    if (context instanceof Activity) {
      try {
        this.listener = (FluxDensityListener) context;
      } catch (ClassCastException exception) {
        throw new ClassCastException(
            getActivity().toString() + " must implement FluxDensityListener");
      }
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    // Defaults to progress 5, that is flux 9, on a fresh start.
    Integer seekBarField = 5;
    if (savedInstanceState != null) {
      seekBarField = savedInstanceState.getInt("progress_magnetic_field");
    }
    TableLayout fluxSeekBarlayout = new TableLayout(getActivity());
    TableRow seekBarRow = new TableRow(getActivity());
    TableLayout buttonLayout = new TableLayout(getActivity());
    TableRow buttonRow = new TableRow(getActivity());
    TextView fluxTextView = new TextView(getContext());
    fluxTextView.setText(getResources().getString(R.string.exp_magnetic_flux_density));
    final int textSize = getResources().getDimensionPixelSize(R.dimen.textSize);
    fluxTextView.setTextSize(textSize);

    fluxSeekBar = new SeekBar(getActivity());
    fluxSeekBar.setPadding(
        fluxSeekBar.getPaddingLeft(),
        (int) (fluxTextView.getTextSize() / 2),
        fluxSeekBar.getPaddingRight(),
        fluxSeekBar.getPaddingBottom());
    fluxSeekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            listener.setFluxDensity(i + 4);
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
            listener.setUserAdjusting(true);
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            listener.setUserAdjusting(false);
          }
        });
    fluxSeekBar.setMax(96);

    seekBarRow.addView(fluxTextView);
    seekBarRow.addView(fluxSeekBar);

    Button consistentButtonA = new Button(getContext());
    consistentButtonA.setText(getResources().getString(R.string.exp_consistent_change, "B"));
    consistentButtonA.setTextSize(textSize);
    consistentButtonA.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            listener.setUserAdjusting(true);
            cancelPendingSteps();
            // Near the top, at progress 71 or more (96 - 25), the sweep runs down to 0; below that
            // it runs up to 96, e.g. from progress 40 it climbs 56 steps. Pending steps are
            // cancelled first so two sweeps never run together.
            if (fluxSeekBar.getProgress() >= (fluxSeekBar.getMax() - 25)) {
              cancelPendingSteps();
              handler.post(decreaseRunnable);
            } else {
              cancelPendingSteps();
              handler.post(increaseRunnable);
            }
          }
        });

    Button consistentButtonUs = new Button(getContext());
    consistentButtonUs.setText(getResources().getString(R.string.exp_consistent_change, "A"));
    consistentButtonUs.setTextSize(textSize);
    consistentButtonUs.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            cancelPendingSteps();
            listener.setAutoMode(true);
          }
        });

    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Each button gets half the display width so both fill one row.
    int width = metrics.widthPixels / 2;
    consistentButtonA.setWidth(width);
    consistentButtonUs.setWidth(width);

    buttonRow.addView(consistentButtonUs);
    buttonRow.addView(consistentButtonA);

    buttonLayout.addView(buttonRow);

    fluxSeekBarlayout.addView(seekBarRow);
    fluxSeekBarlayout.addView(buttonLayout);

    // Column 1 holds the seek bar, so it takes the row's spare width beside the label.
    fluxSeekBarlayout.setColumnStretchable(1, true);
    // Set last, once the listener is wired, so a restored or default value reaches the host
    // through onProgressChanged; a saved value of 0 equals the starting progress and sends
    // nothing.
    fluxSeekBar.setProgress(seekBarField);

    return fluxSeekBarlayout;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // A sweep still posted would report its next step to the gone listener.
    cancelPendingSteps();
    listener = null;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Uses the same key that onCreateView reads back.
    savedInstanceState.putInt("progress_magnetic_field", fluxSeekBar.getProgress());
    super.onSaveInstanceState(savedInstanceState);
  }

  public interface FluxDensityListener {
    void setFluxDensity(int fluxDensity);

    void setAutoMode(boolean adjusting);

    void setUserAdjusting(boolean adjusting);
  }
}
