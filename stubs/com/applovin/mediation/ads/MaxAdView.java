// Stand-in for AppLovin MAX's banner: a plain solid view.
package com.applovin.mediation.ads;

public class MaxAdView extends android.view.View
{
    public MaxAdView(String adUnitId, android.app.Activity activity)
    {
        super(activity);
        setBackgroundColor(0xFFFFA000);
    }

    public void loadAd() {}
}
