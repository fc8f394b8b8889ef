// Stand-in for Play Games.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient
{
    public Task<Intent> getAllLeaderboardsIntent() { return new Task<>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"), null); }
    /**
     * Only logs; Play Games posts the score.
     */
    public void submitScore(String leaderboardId, long score) { android.util.Log.d("LeaderboardsClient", leaderboardId + " score " + score); }
}
