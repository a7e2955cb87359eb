package com.branobex.physicsapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branobex.pro.physicsapp.R;

import java.time.Duration;

/** Test helpers for the experiment screens: their two fragments, a frame, the clock. */
public final class Screen {

    private Screen() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T experiment(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T control(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
    }

    /** Draws one frame of the view, as the screen would. */
    public static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the clock, the handlers and the animators run. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
