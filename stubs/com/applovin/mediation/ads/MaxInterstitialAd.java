// Stand-in for AppLovin MAX's interstitial; a test ad loads on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.*;

public class MaxInterstitialAd
{
    final MaxAd ad = new MaxAd() {};
    MaxAdListener listener;
    private boolean ready = false;

    public MaxInterstitialAd(String adUnitId, android.app.Activity activity) {}
    public void setListener(MaxAdListener listener) { this.listener = listener; }
    /**
     * Always ready after one main-looper pass; real MAX loads over the network and can fail.
     */
    public void loadAd() { new Handler(Looper.getMainLooper()).post(() -> ready = true); }
    public boolean isReady() { return ready; }

    public void showAd()
    {
        if(!ready)
        {
            listener.onAdDisplayFailed(ad, new MaxError() {});
            return;
        }
        ready = false;
        android.util.Log.d(getClass().getSimpleName(), "displayed");
        listener.onAdDisplayed(ad);
        reward();
        listener.onAdHidden(ad);
    }

    void reward() {}
}
