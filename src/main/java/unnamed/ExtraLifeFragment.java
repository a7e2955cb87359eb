/*
 * Fragment that shows either a single start button while a game runs or a game-over menu with
 * retry, continue and exit buttons; gameOver picks the layout each time the view is built. User
 * choices go to the hosting activity through GameFragmentListener, which onAttach requires the
 * activity to implement. Continuing is free in the paid build and otherwise spends one extra life
 * counted in default SharedPreferences. To switch layouts the fragment detaches and re-attaches
 * itself so onCreateView runs again with the new flags. The VideoAdManager follows the fragment
 * through resume, pause and destroy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.ui.MainActivity;
import com.branobex.pro.physicsapp.R;

public class ExtraLifeFragment extends Fragment implements View.OnClickListener {
    public ImageButton toggleButton;
    public GameFragmentListener listener;
    /**
     * Chooses which background the next click shows; reset to true whenever the start layout is
     * built.
     */
    public boolean isToggled;
    /**
     * Selects the game-over menu in onCreateView; retry and restartFragment clear it before
     * rebuilding the view.
     */
    public boolean gameOver;
    public VideoAdManager videoAdManager;


    /**
     * Set by restartFragment after a continue; the next game-over menu then shows continuing as
     * unavailable and clears it again.
     */
    public boolean extraLifeUsed;

    public interface VideoFinishedListener {
    }

    public interface GameFragmentListener {
        void onGameStart();
        void onExit();
        void onContinueGame();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast, so any other context leaves listener null.
        if (context instanceof Activity) {

            try {
                listener = (GameFragmentListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(toString()
                        + " must implement GameFragmentListener");
            }
        }
        // A new manager is made on every attach and released in onDestroy.
        videoAdManager = new VideoAdManager(getContext());
        videoAdManager.setVideoFinishedListener(new ExtraLifeFragment.VideoFinishedListener() {
        });
    }

    @Override
    public void onClick(View view) {
        // Each click reports a game start and then swaps the background from the old flag.
        // Example: the first click after the view is built sees true, shows game_switch and leaves
        // the flag false; the next click shows game_switch_reverse.
        listener.onGameStart();
        if(isToggled) {
            toggleButton.setBackgroundResource(R.drawable.game_switch);
        }else{
            toggleButton.setBackgroundResource(R.drawable.game_switch_reverse);
        }

        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bounce_teilchenbeschleuniger));
        isToggled = !isToggled;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // Icon size for the menu buttons. For example, a 1920 px tall screen gives 96 px square
        // icons.
        int buttonTextHeight = height/20;
        if(!gameOver) {
            RelativeLayout mainLayout = new RelativeLayout(getContext());
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            toggleButton = new ImageButton(getContext());
            toggleButton.setBackgroundResource(R.drawable.game_play_start);
            isToggled = true;
            toggleButton.setOnClickListener(this);

            // The button is a 150 dp square centred horizontally; dp is converted to whole pixels
            // by rounding.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    Math.round(MainActivity.dpToPx(150, getContext())),
                    Math.round(MainActivity.dpToPx(150, getContext())));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.width = Math.round(MainActivity.dpToPx(150, getContext()));
            params.height = Math.round(MainActivity.dpToPx(150, getContext()));
            toggleButton.setLayoutParams(params);
            mainLayout.addView(toggleButton);
            return mainLayout;
        }else{
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            Button retry = new Button(getContext());
            retry.setText(Helpers.newBuilder("  ").append(getResources().getString(R.string.game_try_again)).toString());
            Drawable retryImg = ContextCompat.getDrawable(getContext(), R.drawable.atom_smasher_small);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon
            // would not get this size.
            retryImg.setBounds(0, 0, buttonTextHeight, buttonTextHeight);
            retry.setCompoundDrawables( retryImg, null, null, null );
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry clears gameOver but not extraLifeUsed, so a continue already taken
                    // stays counted for the next menu.
                    videoAdManager.stopVideo();
                    gameOver = false;
                    // commitAllowingStateLoss lets this run even after the state was saved; the
                    // change is then lost if the state is restored.
                    // Detach and attach take two transactions: one that does both keeps the old view.
                    getFragmentManager().beginTransaction().detach(ExtraLifeFragment.this).commitNowAllowingStateLoss();
                    getFragmentManager().beginTransaction()
                            .attach(ExtraLifeFragment.this).commitAllowingStateLoss();
                    // Called after the re-attach is only queued, so the listener may run before
                    // the new view exists.
                    listener.onGameStart();
                }
            });


            // Text, icon, enabled state and click action are filled in below depending on the paid
            // flag, the stored lives and extraLifeUsed.
            Button watchAdButton = new Button(getContext());

            Button exit = new Button(getContext());
            exit.setText(Helpers.newBuilder("  ").append(getResources().getString(R.string.game_exit)).toString());
            Drawable exitImg = ContextCompat.getDrawable(getContext(), R.drawable.game_exit);
            exitImg.setBounds(0, 0, buttonTextHeight, buttonTextHeight);
            exit.setCompoundDrawables( exitImg, null, null, null );
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit only asks for confirmation; onExit runs only on the positive answer,
                    // and the negative answer just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getResources().getString(R.string.game_close_dialog_title));
                    builder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    listener.onExit();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    //Do nothing
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            layout.addView(retry);
            layout.addView(watchAdButton);
            layout.addView(exit);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Number of stored extra lives, defaulting to 0 when the key has never been written.
            int extraLives = prefs.getInt("extralife", 0);

            if(getResources().getBoolean(R.bool.isPaid) && !extraLifeUsed){
                // Paid version: continue once without using a stored extra life

                watchAdButton.setText(getResources().getText(R.string.continue_with_unlimited_extra_life));
                Drawable adImg = ContextCompat.getDrawable(getContext(), R.drawable.extra_life);
                adImg.setBounds(0, 0, buttonTextHeight, buttonTextHeight);
                watchAdButton.setCompoundDrawables( adImg, null, null, null );
                watchAdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // restartFragment marks the continue as used, so the paid build also
                        // allows only one continue per game-over menu.
                        restartFragment(ExtraLifeFragment.this);
                    }
                });

            }else if(!extraLifeUsed) {
                if(extraLives > 0) {

                    watchAdButton.setEnabled(true);
                    // The button label includes the current number of stored lives.
                    watchAdButton.setText(getResources().getString(R.string.continue_with_extra_life, extraLives));
                    Drawable adImg = ContextCompat.getDrawable(getContext(), R.drawable.extra_life);
                    adImg.setBounds(0, 0, buttonTextHeight, buttonTextHeight);
                    watchAdButton.setCompoundDrawables( adImg, null, null, null );
                    watchAdButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Writes back the count captured when the menu was built, minus one;
                            // for example 3 becomes 2. apply saves asynchronously.
                            prefs.edit().putInt("extralife", extraLives - 1).apply();
                            restartFragment(ExtraLifeFragment.this);
                        }
                    });
                }else {
                    // With no lives left the button stays visible but disabled.
                    watchAdButton.setEnabled(false);
                    watchAdButton.setText("  " + getResources().getString(R.string.game_continue_game_watching_ad_not_loaded));
                    extraLifeUsed = false;
                }
            }else{
                watchAdButton.setEnabled(false);
                watchAdButton.setText("  "
                        + getResources().getString(R.string.game_already_continued_once));
                // Clearing the flag here means the menu after the next game over offers continuing
                // again.
                extraLifeUsed = false;
            }

            return layout;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so it is not held after detaching.
        listener = null;
    }

    @Override
    public void onResume() {
        // The ad manager is resumed before the fragment's own resume and paused before its pause.
        videoAdManager.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        videoAdManager.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        videoAdManager.destroy();
        super.onDestroy();
    }

    // Continues the game after game over and marks the extra life as used
    public static void restartFragment(ExtraLifeFragment fragment) {
        fragment.gameOver = false;
        fragment.extraLifeUsed = true;
        fragment.listener.onContinueGame();
        // Same two-step restart as the retry button; the rebuilt view sees gameOver false and
        // shows the start layout.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNowAllowingStateLoss();
        fragment.getFragmentManager().beginTransaction()
                .attach(fragment).commitAllowingStateLoss();
    }
}
