// Stand-in for Play Games.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;
import com.google.android.gms.tasks.Task;

public class AchievementsClient
{
    public Task<Intent> getAchievementsIntent() { return new Task<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null); }
    /**
     * These only log; Play Games records them.
     */
    public void unlock(String id) { Log.d("AchievementsClient", id + " unlocked"); }
    public void increment(String id, int numSteps) { Log.d("AchievementsClient", id + " +" + numSteps); }
    public void setSteps(String id, int numSteps) { Log.d("AchievementsClient", id + " steps " + numSteps); }
}
