/*
 * Robolectric tests that drive AppActivity through NativeJNI calls, as the game script would, and
 * check what comes back in the log output. scripts() reads the calls made to the script from the
 * Cocos2dxJavascriptJavaBridge tag, and logs() reads the calls that library classes log under
 * their class names. start() builds a fresh, set-up activity before each test, while answer()
 * completes a started activity and posted() inspects a posted notification.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.FrameLayout;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.android.billingclient.api.*;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    AppActivity activity;

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static String logs(String tag)
    {
        // Each message ends in a newline, so expectations are written with \n after every call.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    static String scripts()
    {
        // Strips the namespace prefix so expectations name only the script function, such as
        // ViewAdsCallback(1).
        return logs("Cocos2dxJavascriptJavaBridge").replace("cc.MafNative", "");
    }

    void answer(int resultCode, Intent data)
    {
        // Pairs the result with the next activity started for result, so each answer must follow a
        // call that starts one.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    String posted(int id)
    {
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(id);
        // Gives "title text" for a posted notification, or null when none has that id.
        return notification == null ? null : shadowOf(notification).getContentTitle() + " " + shadowOf(notification).getContentText();
    }

    @Test
    public void startBackButtonAndAppInfo()
    {
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("Maf Notifi Channel"));
        activity.onBackPressed();
        // Back goes to the script instead of closing the activity.
        assertTrue(scripts().endsWith("BackButtonPressedCB_JS()\n"));
        assertEquals("1.0 1 Release en", NativeJNI.nativeGetVersionInfo() + " " + NativeJNI.nativeGetVersionCode() + " " + NativeJNI.nativeGetCheckRelease() + " " + NativeJNI.nativeGetLanguage());
        // Setting the debuggable flag flips the release check from Release to Debug.
        activity.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("Debug", NativeJNI.nativeGetCheckRelease());
    }

    @Test
    public void store() throws JSONException
    {
        // "g1:inapp" becomes {"productId":"g1","type":"inapp"} by turning the colon into the JSON
        // between the two fields.
        for(String skuAndType : new String[] {"g1:inapp", "g2:inapp", "v1:subs", "v2:subs"})
            BillingClient.addToCatalogue(new SkuDetails("{\"productId\":\"" + skuAndType.replace(":", "\",\"type\":\"") + "\"}"));
        ShadowLog.clear();
        NativeJNI.nativeGetProductsData("g1,g2,v1,unknown");
        BillingClient.setPaid(false);
        NativeJNI.nativeOnPurchaseStart("g1");
        BillingClient.setPaid(true);
        NativeJNI.nativeOnPurchaseStart("g1");
        NativeJNI.nativeOnConsumePurchase();
        NativeJNI.nativeOnConsumePurchase();
        NativeJNI.nativeOnPurchaseStart("g2");
        NativeJNI.nativeOnSubScriptionStart("v1");
        NativeJNI.nativeOnQueryPurchases();
        NativeJNI.nativeOnQuerySubScriptionPurchases();
        NativeJNI.nativeCheckHistorySubscription("v1");
        NativeJNI.nativeCheckHistorySubscription("v2");
        // The array may contain no letter v, so v1, held only as a subscription, must be left out;
        // unknown has no entry and is dropped.
        assertTrue(scripts().matches("ProductsData_JS\\(\"\\[[^v]*g1[^v]*g2[^v]*]\"\\)\n(?s).*"));
        // Trace: unpaid g1 gives 0, and paid g1 gives 1. The first consume removes it (1), and the
        // second finds nothing (0). g2 and v1 are bought, and the owned query then re-reports only
        // g2. The subscription query lists v1, and history has v1 but not v2.
        assertTrue(scripts().endsWith(("PurchaseResult_JS(0,\"\") PurchaseResult_JS(1,\"g1\") ConsumeResult_JS(1,\"g1\") ConsumeResult_JS(0,\"g1\") PurchaseResult_JS(1,\"g2\") "
                + "PurchaseResult_JS(1,\"v1\") PurchaseResult_JS(1,\"g2\") InUsedSubscription(\"v1\") CheckHistorySubscription(\"v1,true\") CheckHistorySubscription(\"v2,false\") ").replace(' ', '\n')));
    }

    @Test
    public void googleSignInGamesAndFacebook()
    {
        NativeJNI.gpgsLoginStart();
        answer(Activity.RESULT_CANCELED, null);
        NativeJNI.gpgsLoginStart();
        answer(Activity.RESULT_OK, new Intent().putExtra("id_token", "tok").putExtra("display_name", "Kim"));
        // A canceled result gives 0 with empty strings, and an OK result carries the token and
        // name.
        assertTrue(scripts().endsWith("GoogleLoginCallback_JS(0,\"\",\"\")\nGoogleLoginCallback_JS(1,\"tok\",\"Kim\")\n"));
        NativeJNI.sendLeaderboardScore("board", 10);
        NativeJNI.unlockAchievement("first");
        NativeJNI.incrementAchievement("ten", 2);
        NativeJNI.stepAchievement("fifty", 7);
        NativeJNI.showAllLeaderboard();
        NativeJNI.showAchievement();
        // Leaderboard calls are logged before achievement calls because of the order the two logs
        // are joined in.
        assertEquals("board score 10\nfirst unlocked\nten +2\nfifty steps 7\n", logs("LeaderboardsClient") + logs("AchievementsClient"));
        // The achievements screen, started last, is expected to come out first.
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("SHOW_ACHIEVEMENTS"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("SHOW_LEADERBOARDS"));
        NativeJNI.gpgsLogout();
        NativeJNI.sendLeaderboardScore("board", 20);
        // After sign-out, no account is found, so the score of 20 is never submitted.
        assertFalse(logs("LeaderboardsClient").contains("20"));

        NativeJNI.initFacebook();
        assertFalse(NativeJNI.isLoggedInFacebook());
        NativeJNI.loginFacebook();
        // The login result reaches Facebook through onActivityResult, which is why
        // isLoggedInFacebook turns true.
        answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb"));
        assertTrue(NativeJNI.isLoggedInFacebook());
    }

    @Test
    public void ads() throws Exception
    {
        assertTrue(logs("AppOpenManager").endsWith("Will show ad.\n"));
        NativeJNI.showMaxMediationAds();
        NativeJNI.showMaxMediationAds();
        NativeJNI.showMaxMediationInterstitialAds();
        NativeJNI.showMaxMediationInterstitialAds();
        shadowOf(Looper.getMainLooper()).idle();
        NativeJNI.showMaxMediationAds();
        // The first rewarded show succeeds (1) and starts a reload that has not run, so the second
        // gets 0. Likewise, only the first interstitial displays. Idling the main looper finishes
        // the reloads, and the third rewarded show gives 1 again.
        assertTrue(scripts().endsWith("ViewAdsCallback(1)\nViewAdsCallback(0)\nViewAdsCallback(1)\n"));
        assertEquals("displayed\n", logs("MaxInterstitialAd"));

        // Calling this before initBanner is a no-op, not a crash.
        NativeJNI.showMaxBanner();
        NativeJNI.initMaxBanner();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // initBanner appends the banner as the last child of the content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, banner.getVisibility());
        NativeJNI.showMaxBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        NativeJNI.hideMaxBanner();
        NativeJNI.changeGravityBanner(Gravity.TOP);
        // The gravity change leaves the banner hidden.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Polls for at most 100 × 20 ms = 2 s for the background GAID thread.
        for(int i = 0; i < 100 && NativeJNI.getGAIDString().isEmpty(); i++)
            Thread.sleep(20);
        assertEquals(36, NativeJNI.getGAIDString().length());
        activity.finish();
        AppOpenManager appOpenManager = new AppOpenManager(activity);
        appOpenManager.fetchAd();
        shadowOf(Looper.getMainLooper()).idle();
        // A fetch by a finished activity should leave no ad available.
        assertFalse(appOpenManager.isAdAvailable());
    }

    @Test
    public void localNotificationAfterDelay() throws Exception
    {
        // WorkManager initializes itself through this androidx.startup provider, which Robolectric
        // does not set up alone.
        Robolectric.setupContentProvider(InitializationProvider.class);
        NativeJNI.sendLocalNotification(7, "title", "text", 60);
        // Returns once the enqueue is done
        WorkManager.getInstance(activity).getWorkInfosByTag(AlarmService.class.getName()).get();
        // At 59 of the 60 seconds, the sleep gives worker threads time to act, and nothing must be
        // posted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        Thread.sleep(300);
        assertNull(posted(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 61 seconds, polls for up to 250 × 20 ms = 5 s while idling the main looper.
        for(int i = 0; i < 250 && posted(7) == null; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("title text", posted(7));
    }

    @Test
    public void pushTokenMessageAndPromotionLink()
    {
        // The push token reaches the script during activity setup.
        assertTrue(scripts().matches("PushNotiToken\\(\"[-0-9a-f]{36}\"\\)\n"));
        MafFirebaseMessagingService service = Robolectric.setupService(MafFirebaseMessagingService.class);
        assertTrue(logs("FIREBASE PUSH NOTI").contains("Firebase Token : "));
        Bundle data = new Bundle();
        service.onMessageReceived(new RemoteMessage(data));
        // A message without title and body posts nothing.
        assertNull(posted(333));
        data.putString("title", "Sale");
        data.putString("body", "Today");
        // With no live activity, the message is expected to appear as notification 333.
        AppActivity.m_instance = null;
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals("Sale Today", posted(333));

        Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.page.link/?code=C1&media_source=M"))).setup();
        // The code C1 and media_source M reach the script joined as "C1,M".
        assertTrue(scripts().endsWith("GetCodeFromDynamicLink_JS(\"C1,M\")\n"));
    }

    @Test
    public void remoteConfigAndAnalytics() throws JSONException
    {
        FirebaseRemoteConfig.getInstance().setServerValue("lives", "5");
        FirebaseRemoteConfig.getInstance().setServerValue("stage_3", "true");
        NativeJNI.initRemoteConfig();
        assertTrue(scripts().endsWith("InitCallback(1)\n"));
        // "stage_3" reads as both a boolean and a string, and the missing key "none" gives an
        // empty string, which leaves the trailing space.
        assertEquals("5 true true ", NativeJNI.getRemoteValueInt("lives") + " " + NativeJNI.getRemoteValueBool("stage_3") + " " + NativeJNI.getRemoteStageData(3) + " " + NativeJNI.getRemoteConfigValueString("none"));
        assertTrue(NativeJNI.isRemoteConfigValue("lives") && !NativeJNI.isRemoteConfigValue("none"));

        NativeJNI.FirebaseTrackEvent("level_up", "{\"level\":\"3\"}");
        NativeJNI.FirebaseScreenName("shop");
        assertEquals("level_up Bundle[{level=3}]\nscreen shop\n", logs("FirebaseAnalytics"));
        // Text that is not JSON throws instead of logging.
        assertThrows(JSONException.class, () -> NativeJNI.FirebaseTrackEvent("level_up", "level 3"));
        NativeJNI.AppsFlyerTrackEventPurchase("g1", "1.99", "USD");
        NativeJNI.AppsFlyerTrackEvent("login", "user7");
        assertTrue(logs("AppsFlyerLib").matches("af_purchase \\{.*af_revenue=1.99.*}\nlogin \\{login_id=user7}\n"));
    }
}
