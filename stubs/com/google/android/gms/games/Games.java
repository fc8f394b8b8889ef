// Stand-in for Play Games; its clients log what they get.
package com.google.android.gms.games;

import android.app.Activity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games
{
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) { return new LeaderboardsClient(); }
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) { return new AchievementsClient(); }
}
