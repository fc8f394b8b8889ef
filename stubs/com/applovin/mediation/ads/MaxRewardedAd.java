// Stand-in for AppLovin MAX's rewarded ad; it rewards between shown and hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.*;

public class MaxRewardedAd extends MaxInterstitialAd
{
    private MaxRewardedAd(android.app.Activity activity) { super(null, activity); }
    public static MaxRewardedAd getInstance(String adUnitId, android.app.Activity activity) { return new MaxRewardedAd(activity); }

    @Override
    void reward() { ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {}); }
}
