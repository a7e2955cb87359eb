// Stand-in for Play Games' LeaderboardsClient (not served): signed out, so the leaderboard never
// opens and scores go nowhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    public Task<Intent> getLeaderboardIntent(String id) {
        return Tasks.forException(new IllegalStateException("Play Games is not available"));
    }

    public void submitScore(String id, long score) {
    }
}
