/*
 * Plays one raw audio resource in a loop for as long as the service runs, and frees the player
 * when the service is destroyed.
 */
package com.branobex.physicsapp.tools;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.branobex.pro.physicsapp.R;

/**
 * The game menu's background music, looping until the service is stopped.
 */
public class BackgroundSoundService extends Service {
    public MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the music is playing leaves the existing player alone, so no second
        // copy plays.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.game_music);
            player.setLooping(true);
            player.start();
        }
        // If the system kills the service it is not started again on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
