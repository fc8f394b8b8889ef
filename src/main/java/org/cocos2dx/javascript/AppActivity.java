/*
 * Hosts the Cocos2d-x game and gives the game script, through NativeJNI, access to Google sign-in
 * and Play Games, Facebook login, AppLovin MAX ads, billing, WorkManager notifications, Firebase
 * Remote Config and analytics, and AppsFlyer events. onCreate sets the static m_instance and
 * builds the billing wrapper, the sign-in client, the ad objects and their listeners, and the
 * other public methods rely on that having run. Results go back to the script as NativeJNI
 * callbacks, either at once or from library listeners, and ads reload themselves after being
 * hidden. The advertising ID is read on a background thread into mGAID, and Facebook results reach
 * mCallbackManager only after FacebookInit.
 */
package org.cocos2dx.javascript;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.*;
import android.widget.FrameLayout;

import androidx.work.*;

import com.applovin.mediation.*;
import com.applovin.mediation.ads.*;
import com.appsflyer.AppsFlyerLib;
import com.facebook.*;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.maf.mergesaga.R;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.*;

/**
 * The start: creates the parts that NativeJNI calls.
 */
public class AppActivity extends Cocos2dxActivity
{
    private static final String REWARDED_AD_UNIT_ID = "rewarded";
    private static final String INTERSTITIAL_AD_UNIT_ID = "interstitial";
    private static final String BANNER_AD_UNIT_ID = "banner";
    /**
     * onActivityResult handles a sign-in result only under RC_SIGN_IN; RC_GAMES_UI just tags the
     * Play Games screens, and their results are not handled.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_GAMES_UI = 9002;

    /**
     * Set in onCreate and read by InAppPurchase.initiatePurchase as the activity for the billing
     * flow; a newer AppActivity replaces it.
     */
    public static AppActivity m_instance = null;
    public InAppPurchase mInAppPurchase;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Stays null until FacebookInit, so Facebook login results are not forwarded before then.
     */
    private CallbackManager mCallbackManager;
    private FirebaseRemoteConfig mRemoteConfig = FirebaseRemoteConfig.getInstance();
    private MaxRewardedAd mRewardedAd;
    private MaxInterstitialAd mInterstitialAd;
    private MaxAdView mBannerView;
    /**
     * Written by the background thread started in onCreate and read by getGAID on other threads,
     * hence volatile; it stays empty until that lookup finishes.
     */
    private volatile String mGAID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned before the rest of setup so that InAppPurchase can already find this activity.
        m_instance = this;

        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // step.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("Maf Notifi Channel", "Maf Notifi Channel", NotificationManager.IMPORTANCE_DEFAULT));

        mInAppPurchase = new InAppPurchase(this);
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).build());
        new AppOpenManager(this).fetchAd();

        mRewardedAd = MaxRewardedAd.getInstance(REWARDED_AD_UNIT_ID, this);
        // The script gets 1 when the user earns the reward and 0 when display fails; hiding the ad
        // starts the next load so a later show has an ad.
        mRewardedAd.setListener(new MaxRewardedAdListener()
        {
            public void onUserRewarded(MaxAd ad, MaxReward reward) { NativeJNI.nativeReturnViewAdsCallback(1); }
            public void onAdDisplayed(MaxAd ad) {}
            public void onAdHidden(MaxAd ad) { mRewardedAd.loadAd(); }
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { NativeJNI.nativeReturnViewAdsCallback(0); }
        });
        mRewardedAd.loadAd();
        mInterstitialAd = new MaxInterstitialAd(INTERSTITIAL_AD_UNIT_ID, this);
        // The interstitial reloads only after being hidden, and a failed display is not reported
        // to the script.
        mInterstitialAd.setListener(new MaxAdListener()
        {
            public void onAdDisplayed(MaxAd ad) {}
            public void onAdHidden(MaxAd ad) { mInterstitialAd.loadAd(); }
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });
        mInterstitialAd.loadAd();
        // The advertising-ID lookup blocks, so it runs on its own thread and stores the result in
        // mGAID.
        new Thread(() -> mGAID = AdvertisingIdClient.getAdvertisingIdInfo(this).getId()).start();

        // Hands the Firebase instance token to the script once it is available.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> NativeJNI.nativeReturnPushToken(result.getToken()));
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(linkData -> {
            Uri link = linkData == null ? null : linkData.getLink();
            // Only a link with a code query parameter is passed on; media_source goes along as is
            // and is null when the link lacks it.
            if(link != null && link.getQueryParameter("code") != null)
                NativeJNI.nativeReturnDynamicLinkPromotionCode(link.getQueryParameter("code"), link.getQueryParameter("media_source"));
        });
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the back key never finishes the activity by itself; the script
        // decides what back does.
        NativeJNI.nativeCallBackPressedCB();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook first, whatever the request code, because Facebook login
        // uses its own request codes and the RC_SIGN_IN check below would drop them.
        if(mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if(requestCode != RC_SIGN_IN)
            return;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // Success yields the ID token and display name; a cancel or error reaches the script as 0
        // with two empty strings.
        if(task.isSuccessful())
            NativeJNI.nativeReturnGoogleSignIn(1, task.getResult().getIdToken(), task.getResult().getDisplayName());
        else
            NativeJNI.nativeReturnGoogleSignIn(0, "", "");
    }

    public void googleSignIn()
    {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void googleSignOut()
    {
        // Once signed out, getLastSignedInAccount gives null, so the Play Games calls below only
        // log.
        mGoogleSignInClient.signOut();
    }

    // Runs a Play Games call for the signed-in account; without one it only logs
    private void withAccount(java.util.function.Consumer<GoogleSignInAccount> call)
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account == null)
            android.util.Log.d("AppActivity", "not signed in to Google");
        else
            call.accept(account);
    }

    public void showAllLeaderBoard()
    {
        // The leaderboard list opens only if the intent task succeeds; a failure is silent.
        withAccount(account -> Games.getLeaderboardsClient(this, account).getAllLeaderboardsIntent().addOnSuccessListener(intent -> startActivityForResult(intent, RC_GAMES_UI)));
    }

    public void sendLeaderboardScore(String leaderboardId, int score)
    {
        withAccount(account -> Games.getLeaderboardsClient(this, account).submitScore(leaderboardId, score));
    }

    public void showAchievement()
    {
        withAccount(account -> Games.getAchievementsClient(this, account).getAchievementsIntent().addOnSuccessListener(intent -> startActivityForResult(intent, RC_GAMES_UI)));
    }

    public void unlockAchievement(String achievementId)
    {
        withAccount(account -> Games.getAchievementsClient(this, account).unlock(achievementId));
    }

    public void incrementAchievement(String achievementId, int steps)
    {
        // increment adds steps to the current progress, while stepAchievement below sets progress
        // to at least the given count.
        withAccount(account -> Games.getAchievementsClient(this, account).increment(achievementId, steps));
    }

    public void stepAchievement(String achievementId, int steps)
    {
        withAccount(account -> Games.getAchievementsClient(this, account).setSteps(achievementId, steps));
    }

    public void FacebookInit()
    {
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void FacebookLogin()
    {
        // The login result comes back through onActivityResult to mCallbackManager, so
        // FacebookInit must have run first.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    public boolean isFacebookLoggedIn()
    {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out, and no token at all gives false too.
        return accessToken != null && !accessToken.isExpired();
    }

    public String getGAID()
    {
        // Empty until the background lookup in onCreate has finished.
        return mGAID;
    }

    public void showMaxMediation()
    {
        // When no rewarded ad is loaded, the script gets 0 at once instead of waiting for a
        // listener.
        if(mRewardedAd.isReady())
            mRewardedAd.showAd();
        else
            NativeJNI.nativeReturnViewAdsCallback(0);
    }

    public void showMaxMediationInterstitial()
    {
        // Unlike the rewarded ad, a missing interstitial is not reported.
        if(mInterstitialAd.isReady())
            mInterstitialAd.showAd();
    }

    public void initBanner()
    {
        mBannerView = new MaxAdView(BANNER_AD_UNIT_ID, this);
        // The height is 50 dp in pixels, so at density 2.0 that is 100 px, spanning the width at
        // the bottom. Each call adds another view, and mBannerView keeps only the newest.
        addContentView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        mBannerView.setVisibility(View.GONE);
        mBannerView.loadAd();
    }

    public void showBanner()
    {
        if(mBannerView != null)
            mBannerView.setVisibility(View.VISIBLE);
    }

    public void hideBanner()
    {
        if(mBannerView != null)
            mBannerView.setVisibility(View.GONE);
    }

    public void changeBanner(int iBannerGravity)
    {
        // Before initBanner there is no view, so this does nothing, as do showBanner and
        // hideBanner.
        if(mBannerView == null)
            return;
        // The cast holds because initBanner added the view with FrameLayout.LayoutParams;
        // Gravity.TOP, for example, moves the banner to the top.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannerView.getLayoutParams();
        params.gravity = iBannerGravity;
        mBannerView.setLayoutParams(params);
    }

    public void SendLocalNotification(int id, String title, String message, int delay)
    {
        // The keys come from AlarmService, the worker class this request runs.
        Data inputData = new Data.Builder().putInt(AlarmService.NOTIFICATION_ID, id)
                .putString(AlarmService.NOTIFICATION_Title, title).putString(AlarmService.NOTIFICATION_Msg, message).build();
        // delay is in seconds, so 60 runs the worker about a minute later; each call enqueues a
        // separate one-time request.
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(AlarmService.class)
                .setInputData(inputData).setInitialDelay(delay, TimeUnit.SECONDS).build());
    }

    public void InitRemoteConfig()
    {
        // Reports 1 once fetched values are active and 0 on failure; until then the getters below
        // return defaults or previously activated values.
        mRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> NativeJNI.nativeReturnInitCallback(task.isSuccessful() ? 1 : 0));
    }

    public String GetRemoteConfigValueString(String key)
    {
        return mRemoteConfig.getString(key);
    }

    public int GetRemoteValueInt(String key)
    {
        // The long is cast to int, so a value outside int range keeps only its low 32 bits.
        return (int) mRemoteConfig.getLong(key);
    }

    public boolean GetRemoteValueBool(String key)
    {
        return mRemoteConfig.getBoolean(key);
    }

    public boolean isRemoteConfigValue(String key)
    {
        // getAll covers both defaults and fetched values, so a key from either counts.
        return mRemoteConfig.getAll().containsKey(key);
    }

    public String getRemoteStageData(int stage)
    {
        // Stage data sits under keys such as stage_3 for stage 3.
        return GetRemoteConfigValueString("stage_" + stage);
    }

    public void AppsFlyerTrackEvent(String EventName, String LoginId)
    {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("login_id", LoginId);
        AppsFlyerLib.getInstance().trackEvent(this, EventName, eventValues);
    }

    public void FirebaseTrackEvent(String EventName, String EventMessage) throws JSONException
    {
        // Malformed JSON throws JSONException here, before anything is logged.
        JSONObject json = new JSONObject(EventMessage);
        Bundle params = new Bundle();
        for(Iterator<String> keys = json.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            // Every value goes into the bundle as a string; for example, {"level":"3"} logs
            // level=3.
            params.putString(key, json.getString(key));
        }
        FirebaseAnalytics.getInstance(this).logEvent(EventName, params);
    }

    public void FirebaseScreenName(String screen)
    {
        // A null class override keeps the default screen class.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screen, null);
    }
}
