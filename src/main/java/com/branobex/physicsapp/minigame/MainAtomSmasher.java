/*
 * Runs the full-screen Atom Smasher game. It holds the game fragment and the extra-life control
 * fragment, and handles their callbacks by writing directly into the AtomSmasherView. onGameStart
 * has three cases: it reverses direction while a round runs, resets everything to level 1 after a
 * round is over, and otherwise starts or resumes the next round. onContinueGame brings back an
 * ended game after an extra life and keeps level, points and ball count. onStopRequested rebuilds
 * the control fragment in its game-over state, and back must be pressed twice within 2 s unless
 * onExit asked to leave.
 */
package com.branobex.physicsapp.minigame;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import unnamed.AtomSmasherView;
import unnamed.ExtraLifeFragment;
import unnamed.LocaleHelper;
import unnamed.AtomSmasherFragment;
import unnamed.RandomRoll;

public class MainAtomSmasher extends AppCompatActivity implements ExtraLifeFragment.GameFragmentListener, AtomSmasherFragment.AtomSmasherListener {

    /**
     * True during the 2 s window after a first back press, or once onExit asks to leave; the next
     * onBackPressed then closes the activity.
     */
    public boolean exitPending = false;

    public Toast exitToast;

    @Override
    public void attachBaseContext(Context base) {
        Context configContext = LocaleHelper.applyLocale(base);
        super.attachBaseContext(configContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.GameTheme);
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the window made full screen so the game uses the whole
        // display.
        getSupportActionBar().hide();

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_experiments);

        // Only on a fresh start; after recreation the restored fragments are kept.
        if (savedInstanceState == null) {
            FragmentManager fragmentMan = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentMan.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new AtomSmasherFragment());
            transaction.replace(R.id.fragment_control, new ExtraLifeFragment());
            transaction.commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onExit() {
        // Setting the flag first makes the following onBackPressed take the leaving branch at
        // once.
        exitPending = true;
        onBackPressed();
    }

    @Override
    public void onStopRequested() {
        ExtraLifeFragment fragment = (ExtraLifeFragment)getSupportFragmentManager()
                .findFragmentById(R.id.fragment_control);

        // The flag is set before the rebuild below so the recreated view reads the game-over
        // state.
        fragment.gameOver = true;
        // Detaching and reattaching rebuilds the fragment's view so it shows the game-over state.
        // They take two transactions: one that does both keeps the old view.
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.detach(fragment);
        // The detach is committed synchronously, even after state saving, so it is finished before
        // the attach transaction is queued.
        ft.commitNowAllowingStateLoss();
        ft = fragment.getFragmentManager().beginTransaction();
        ft.attach(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window, or a pending exit, cancels the hint toast and leaves.
        if (exitPending) {
            if (exitToast != null) {
                exitToast.cancel();
            }
            super.onBackPressed();
        } else {
            exitPending = true;
            exitToast = Toast.makeText(this,
                    getResources().getString(R.string.hint_press_back_two_times),
                    Toast.LENGTH_SHORT);
            exitToast.show();

            // The Handler uses this thread's looper and clears the flag 2000 ms later, ending the
            // double-press window.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onGameStart() {
        AtomSmasherView view = ((AtomSmasherFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).gameView;
        // Taps are ignored while an animation plays.
        if (view.animating) return;

        // During a running round a tap only reverses the rotation direction.
        if (view.running) {
            view.clockwise = !view.clockwise;
        } else if (view.roundOver) {
            // After a finished round everything is reset to a new game, starting with the stored
            // local highscore.
            view.highscore = view.prefs.getInt("localHighscore", 0);
            view.invalidate();

            view.roundEnded = false;
            view.roundOver = false;
            if (view.gameOverAnimator != null) view.gameOverAnimator.cancel();
            view.gameOver = false;

            view.lastHitTime = System.currentTimeMillis();
            view.lastFrameTime = System.currentTimeMillis();
            view.points = 0;
            view.savedPoints = 0;
            view.ballCount = 1;
            // The orbit uses the shorter screen side: width in portrait, height in landscape. For
            // example, a width of 1080 gives 360 plus about 154, roughly 514.
            if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                view.orbitRadius = (view.width / 3) + (view.width / 7);
            } else {
                view.orbitRadius = (view.height / 3) + (view.height / 7);
            }
            // Starting spawn window, rotation speed and tolerance for level 1.
            view.minSpawn = 70;
            view.spawnRange = 150;
            view.rotationSpeed = 55;

            view.level = 1;
            view.continued = false;
            view.tolerance = 0.5f;
            view.resetAngle();
            view.resetHitSlots();

            view.balls.clear();
            // ballCount was just set to 1, so a new game starts with a single ball.
            for (int i=0; i<view.ballCount; i++) {
                view.balls.add(new RandomRoll());
            }

            // Posting frameUpdater starts the frame loop for the new game.
            view.handler.post(view.frameUpdater);
        } else {
            // Neither running nor over: the next round starts, with the hit counter and reset flag
            // cleared and frame timing restarted.
            AtomSmasherView.hitCount = 0;
            view.resetUsed = false;
            view.lastHitTime = System.currentTimeMillis();
            view.lastFrameTime = System.currentTimeMillis();
            view.cannonScaled = view.cannonBitmap;

            view.running = true;
            // A paused round keeps its balls and only clears the pause; otherwise fresh balls are
            // created.
            if (!view.paused) {
                view.balls.clear();
                for (int i=0; i<view.ballCount; i++) {
                    view.balls.add(new RandomRoll());
                }
            } else {
                view.paused = false;
            }

            view.handler.post(view.frameUpdater);
        }
    }

    @Override
    public void onContinueGame() {
        AtomSmasherView view = ((AtomSmasherFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).gameView;

        // Level, points and ball count stay as they were; only the game-over state is cleared and
        // continued is marked.
        view.roundOver = false;
        if (view.gameOverAnimator != null) view.gameOverAnimator.cancel();
        view.gameOver = false;
        view.continued = true;

        view.lastHitTime = System.currentTimeMillis();
        view.lastFrameTime = System.currentTimeMillis();

        // Fresh balls are created and the player is put back at angle 0. running is not set and no
        // frame update is posted here, so the view only redraws.
        view.balls.clear();
        for (int i=0; i<view.ballCount; i++) {
            view.balls.add(new RandomRoll());
        }

        view.angleDegrees = 0;
        view.updatePlayerPosition();
        view.invalidate();
    }
}
