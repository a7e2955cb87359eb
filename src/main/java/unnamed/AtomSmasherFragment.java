/*
 * Hosts an AtomSmasherView as its entire content and drives that view's update loop from the
 * fragment lifecycle through the view's public fields. Pause and destroy take the pending
 * frameUpdater off the view's handler, and call stop unless stopped is already set; pause also
 * sets paused. Resume reposts frameUpdater only while running is set, then clears paused and
 * restamps lastFrameTime.
 */
package unnamed;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AtomSmasherFragment extends Fragment
{
    public AtomSmasherView gameView;

    public interface AtomSmasherListener
    {
        void onStopRequested();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // A fresh view replaces gameView on each call, and the lifecycle methods below read
        // gameView without a null check, so they rely on this having run first.
        gameView = new AtomSmasherView(getContext());
        return gameView;
    }

    @Override
    public void onDestroy()
    {
        AtomSmasherView view = gameView;
        Handler handler = view.handler;
        if (handler != null)
        {
            handler.removeCallbacks(view.frameUpdater);
        }
        if (!view.stopped)
        {
            view.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        AtomSmasherView view = gameView;
        view.paused = true;
        Handler handler = view.handler;
        if (handler != null)
        {
            handler.removeCallbacks(view.frameUpdater);
        }
        if (!view.stopped)
        {
            view.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        AtomSmasherView view = gameView;
        Handler handler = view.handler;
        // Only a running round gets its update task back on resume.
        if (handler != null && view.running)
        {
            handler.post(view.frameUpdater);
        }
        view.paused = false;
        view.lastFrameTime = System.currentTimeMillis();
        // While this fragment is resumed, the host activity's hardware volume keys control the
        // music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onResume();
    }
}
