// Stand-in for Play Games' AchievementsClient (not served): signed out, so the achievements screen
// never opens and unlocks go nowhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forException(new IllegalStateException("Play Games is not available"));
    }

    public void unlock(String id) {
    }
}
