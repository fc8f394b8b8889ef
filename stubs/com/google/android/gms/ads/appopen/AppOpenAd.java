// Stand-in for Mobile Ads' app-open ad; a test ad loads on the main looper.
package com.google.android.gms.ads.appopen;

import android.os.*;
import com.google.android.gms.ads.*;

public class AppOpenAd
{
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    public abstract static class AppOpenAdLoadCallback
    {
        public void onAppOpenAdLoaded(AppOpenAd ad) {}
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {}
    }

    public static void load(android.content.Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback)
    {
        // Always succeeds, ignoring its arguments; real loads may fail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAppOpenAdLoaded(new AppOpenAd()));
    }

    public void show(android.app.Activity activity, FullScreenContentCallback callback)
    {
        if(activity.isFinishing())
        {
            callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        callback.onAdShowedFullScreenContent();
        // Dismissed at once, unlike a real ad.
        callback.onAdDismissedFullScreenContent();
    }
}
