// Stand-in for AppLovin MAX.
package com.applovin.mediation;

public interface MaxAdListener
{
    void onAdDisplayed(MaxAd ad);
    void onAdHidden(MaxAd ad);
    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
