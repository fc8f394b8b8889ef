/*
 * Loads a single landscape app-open ad for AppActivity and shows it as soon as the load completes.
 * fetchAd starts a load only while no ad is held, and its load callback stores the ad and then
 * posts showAdIfAvailable to the UI thread. showAdIfAvailable shows the held ad with callbacks
 * that clear it after dismissal or a failed show. When nothing can be shown, it calls fetchAd
 * instead. The isShowingAd flag is static, so all instances share it, and it blocks a second show
 * while an ad is on screen.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager
{
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * A non-null value means an ad is loaded and not yet used. The load callback sets it, and the
     * full-screen callbacks clear it.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final AppActivity myActivity;

    /**
     * Set only once the ad is actually on screen and reset on dismissal, so it spans exactly the
     * visible period.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(AppActivity myActivity)
    {
        this.myActivity = myActivity;
    }

    public void fetchAd()
    {
        // A loaded ad is held until it is dismissed or fails to show, so no second load starts while one is held.
        if(isAdAvailable())
        {
           Log.d(LOG_TAG, "ad unavailable");
           return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback()
        {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad)
            {
                appOpenAd = ad;
                Log.d(LOG_TAG, "ad Loaded");

                // The show is posted to the activity's UI thread rather than run inside the load
                // callback.
                myActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.d(LOG_TAG, "ad view Request");
                        showAdIfAvailable();
                    }
                });
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError)
            {
                // A failed load only logs. Nothing retries until fetchAd or showAdIfAvailable is
                // called again.
                Log.d(LOG_TAG, loadAdError.toString());
            }
        };

        AdRequest adRequest = getAdRequest();
        AppOpenAd.load(myActivity, AD_UNIT_ID, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
        Log.d(LOG_TAG, "Load Ad");
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable()
    {
        return appOpenAd != null;
    }

    public void showAdIfAvailable()
    {
        // Both checks must pass. Otherwise a new load is requested, and that load returns at once
        // while an ad is still held, for example while one is being shown.
        if (!isShowingAd && isAdAvailable())
        {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            // Clearing the ad lets the next fetchAd load a fresh one, and
                            // resetting the flag permits the next show.
                            appOpenAd = null;
                            isShowingAd = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            // Only the held ad is dropped on this path, so a later fetchAd can
                            // load again. isShowingAd is not touched.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.show(myActivity, fullScreenContentCallback);

        }else
        {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }
}
