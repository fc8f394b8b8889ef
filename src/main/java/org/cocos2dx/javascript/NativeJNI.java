/*
 * Static bridge between the game's JavaScript layer and Android. Calls coming from script are
 * forwarded to AppActivity.m_instance or to its mInAppPurchase helper. Results go back through the
 * nativeReturn methods, which build a cc.* JavaScript call as a string and evaluate it on the GL
 * thread. String values placed inside those JS string literals pass through escapeJs first. A few
 * methods answer directly, reading the debuggable flag, version data, the locale or remote config
 * values. The bridge methods dereference AppActivity.m_instance or AppActivity.getContext, so they
 * depend on the activity having set these first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

public class NativeJNI
{
    // Escapes a value for use inside a double-quoted JS string literal
    private static String escapeJs(String value)
    {
        // Null becomes the word null, which callers place inside quotes, so script receives the
        // four-letter string "null" rather than a JS null.
        if(value == null)
            return "null";
        // Backslashes are escaped first; escaping them later would double the backslashes just
        // added before quotes. For example, a"b becomes a\"b. U+2028 and U+2029 are escaped
        // because older JavaScript engines treat them as line terminators inside string literals.
        return value.replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")
                    .replace("\u2028", "\\u2028")
                    .replace("\u2029", "\\u2029");
    }

    static public void nativeGetProductsData(String itemlist)
    {
        Log.d("TEST", itemlist);
        // The list is comma-separated, and entries are passed untrimmed. For example, "a, b"
        // yields "a" and " b", and an empty string yields one empty entry.
        String[] arr = itemlist.split(",");

        for(int i = 0; i < arr.length; i++)
        {
            Log.d("TEST", arr[i]);
        }
        // Asks the billing helper for prices of the listed one-time in-app products. The answer
        // comes back asynchronously rather than as a return value.
        AppActivity.m_instance.mInAppPurchase.initiatePurchasePrice(arr, BillingClient.SkuType.INAPP);
    }

    static public void nativeOnConsumePurchase()
    {
                // Forwards with no arguments, so which purchase is consumed is decided inside the
                // billing helper.
                AppActivity.m_instance.mInAppPurchase.consumePurchase();

    }
    static public void nativeOnPurchaseStart(String sku)
    {
                AppActivity.m_instance.mInAppPurchase.initiatePurchase(sku, BillingClient.SkuType.INAPP);
    }

    static public void nativeOnSubScriptionStart(String sku)
    {
                // Same call as nativeOnPurchaseStart, but with the subscription product type.
                AppActivity.m_instance.mInAppPurchase.initiatePurchase(sku, BillingClient.SkuType.SUBS);
    }

    static public void nativeOnQueryPurchases()
    {
        Log.d("PROMOTION_TEST","RESUME CALL");
                AppActivity.m_instance.mInAppPurchase.queryPurchases(BillingClient.SkuType.INAPP);
    }

    static public void nativeGetSubscriptionData(String skuType)
    {
        Log.d("TEST", skuType);
        String[] arr = skuType.split(",");

        for(int i = 0; i < arr.length; i++)
        {
            Log.d("TEST", arr[i]);
        }
        // Same splitting as nativeGetProductsData, but prices are requested for subscription
        // products.
        AppActivity.m_instance.mInAppPurchase.initiatePurchasePrice(arr, BillingClient.SkuType.SUBS);
    }

    static public void nativeOnQuerySubScriptionPurchases()
    {
        Log.d("SUBSCRIPTION_TEST","QUERYPURCHASES CALL");
                AppActivity.m_instance.mInAppPurchase.queryPurchases(BillingClient.SkuType.SUBS);
    }
    static public void nativeCheckHistorySubscription(String subs_id)
    {
        AppActivity.m_instance.mInAppPurchase.checkSubscriptionHistory(subs_id);
    }
    public static void nativeReturnInUsedSubscription(final String subscriptionIdCSV)
    {
        // The whole CSV is handed to script as one quoted string, without splitting.
        AppActivity.m_instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                //Native JNI Callback
                Cocos2dxJavascriptJavaBridge.evalString("cc.MafNativeInUsedSubscription(\""+escapeJs(subscriptionIdCSV)+"\")");
            }
        });
    }

    public static void nativeReturnHistorySubscription(final String subscriptionID, final boolean existenceSubscription)
    {
        // Both values are packed into one string argument. For example, id s1 with true produces
        // cc.MafNativeCheckHistorySubscription("s1,true").
        AppActivity.m_instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                //Native JNI Callback
                Cocos2dxJavascriptJavaBridge.evalString("cc.MafNativeCheckHistorySubscription(\""+ escapeJs(subscriptionID)+ ","+ existenceSubscription + "\")");
            }
        });
    }

    public static void nativeReturnDynamicLinkPromotionCode(final String code, final String mediaSource)
    {
        AppActivity.m_instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The code and media source are joined with a comma into a single string argument,
                // each escaped separately.
                Cocos2dxJavascriptJavaBridge.evalString("cc.MafNativeGetCodeFromDynamicLink_JS(\""+escapeJs(code) + "," + escapeJs(mediaSource) + "\")");
            }
        });
    }
    public static void nativeReturnGoogleSignIn(final int resultcode, final String gpgs_token, final String gpgs_name)
    {
        AppActivity.m_instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Produces cc.MafNativeGoogleLoginCallback_JS(code,"token","name"). For example,
                // result 0, token abc and name n give (0,"abc","n"). The result code stays
                // unquoted, so script receives a number.
                String cmd = "cc.MafNativeGoogleLoginCallback_JS(";
                cmd += resultcode;
                cmd += ",\""+escapeJs(gpgs_token)+"\",\"";
                cmd += escapeJs(gpgs_name)+"\")";
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }

    public static void nativeReturnPushToken(final String token)
    {
        // A null token sends nothing to script, unlike escapeJs, which would send "null".
        if(token == null)
            return;

        AppActivity.m_instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("cc.MafNativePushNotiToken(\""+escapeJs(token)+"\")");
            }
        });
    }

    public static void nativeReturnProductsData(String productsJson)
    {
        // The JSON is embedded as a string literal, so script receives it as text, not as an
        // object.
        evalOnGLThread("cc.MafNativeProductsData_JS(\""+escapeJs(productsJson)+"\")");
    }

    public static void nativeReturnPurchaseResult(int result, String sku)
    {
        // The result goes in unquoted as a number, and the sku as a quoted, escaped string.
        evalOnGLThread("cc.MafNativePurchaseResult_JS(" + result + ",\""+escapeJs(sku)+"\")");
    }

    public static void nativeReturnConsumeResult(int result, String sku)
    {
        evalOnGLThread("cc.MafNativeConsumeResult_JS(" + result + ",\""+escapeJs(sku)+"\")");
    }

    /**
     * Shared helper that queues the evaluation to run on the GL thread instead of the calling
     * thread.
     */
    private static void evalOnGLThread(final String cmd)
    {
        AppActivity.m_instance.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }

    public static void nativeReturnViewAdsCallback(final int result)
    {
        AppActivity.m_instance.runOnGLThread(new Runnable() {
            public void run() {
                //Native JNI Callback
                String cmd = "cc.MafNativeViewAdsCallback(" + result + ")";
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }

    public static void nativeReturnInitCallback(final int result)
    {
        AppActivity.m_instance.runOnGLThread(new Runnable() {
            public void run() {
                //Native JNI Callback
                String cmd = "cc.MafNativeInitCallback(" + result + ")";
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }

    public static void gpgsLoginStart()
    {
        AppActivity.m_instance.googleSignIn();
    }

    public static void gpgsLogout()
    {
        AppActivity.m_instance.googleSignOut();
    }

    public static void showAllLeaderboard()
    {
        AppActivity.m_instance.showAllLeaderBoard();
    }

    public static void sendLeaderboardScore(String leaderboardId, int score)
    {
        AppActivity.m_instance.sendLeaderboardScore(leaderboardId, score);
    }

    public static void showAchievement()
    {
        AppActivity.m_instance.showAchievement();
    }

    public static void unlockAchievement(String achievementId)
    {
        AppActivity.m_instance.unlockAchievement(achievementId);
    }

    public static void incrementAchievement(String achievementId, int steps)
    {
        AppActivity.m_instance.incrementAchievement(achievementId, steps);
    }

    public static void stepAchievement(String achievementId, int steps)
    {
        AppActivity.m_instance.stepAchievement(achievementId, steps);
    }

    public static String nativeGetCheckRelease()
    {
        int debuggable = 0;
        Context context = AppActivity.getContext();
        // Tests the FLAG_DEBUGGABLE bit of the application flags: a set bit gives 1 and "Debug",
        // and a clear bit gives "Release".
        debuggable = (0 != (context.getApplicationInfo().flags&android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE)) ? 1 : 0;

        String appStatus = "";
        if(debuggable == 1)
        {
            appStatus = "Debug";
        }else
        {
            appStatus = "Release";
        }
        return appStatus;
    }

    public static String nativeGetVersionInfo()
    {
        // Stays "Unknown" when the package lookup throws NameNotFoundException.
        String versionName = "Unknown";
        Context context = AppActivity.getContext();

        try
        {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e) {
            Log.e("PACKAGEINFO ERROR", e.getMessage());
        }

        return versionName;
    }

    public static int nativeGetVersionCode()
    {
        Context context = AppActivity.getContext();
        // Returns -1 when the package lookup throws NameNotFoundException.
        int verCode = -1;

        try
        {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // From API 28 the version code is a long. Converting it through its decimal string
                // with parseInt throws NumberFormatException when the value exceeds the int range,
                // and this method does not catch that exception.
                long lgVerCode = packageInfo.getLongVersionCode();
                verCode = Integer.parseInt(String.valueOf(lgVerCode));
            }
            else
                verCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("PACKAGEINFO ERROR", e.getMessage());
        }

        return verCode;
    }

    public static String nativeGetLanguage()
    {
        // Returns only the language part of the configuration's primary locale, e.g. "en" for an
        // English locale, without the country.
        return AppActivity.m_instance.getResources().getConfiguration().locale.getLanguage();
    }

    public static void nativeCallBackPressedCB()
    {
        // Lets script react to the back button by queuing a call to its handler on the GL thread.
        AppActivity.m_instance.runOnGLThread(new Runnable() {
            public void run() {
                Log.d("BACK BUTTON TEST", "IN RUN");
                Cocos2dxJavascriptJavaBridge.evalString("cc.MafNativeBackButtonPressedCB_JS()");


            }
        });
    }
    public static String getGAIDString()
    {

        return AppActivity.m_instance.getGAID();
    }

    /**
     * Sets the AppsFlyer currency code first, then records a purchase event. The event carries the
     * price exactly as given (a string), the product id and the currency, with the content type
     * always set to InApp.
     */
    public static void AppsFlyerTrackEventPurchase(String productID, String productPrice,  String Currency) {
        AppsFlyerLib.getInstance().setCurrencyCode(Currency);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REVENUE, productPrice);
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "InApp");
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, productID);
        eventValues.put(AFInAppEventParameterName.CURRENCY, Currency);
        AppsFlyerLib.getInstance().trackEvent(AppActivity.getContext(), AFInAppEventType.PURCHASE, eventValues);
    }

    /**
     * Forwards to AppActivity, which may throw the declared JSONException.
     */
    public static void AppsFlyerTrackEvent(String EventName, String LoginId) throws JSONException{
        AppActivity.m_instance.AppsFlyerTrackEvent(EventName, LoginId);
    }

    public static void FirebaseTrackEvent(String EventName, String EventMessage)  throws JSONException
    {
        AppActivity.m_instance.FirebaseTrackEvent(EventName, EventMessage);
    }

    public static void FirebaseScreenName(String screen)
    {
        AppActivity.m_instance.FirebaseScreenName(screen);
    }

    /**
     * These ad calls forward directly, with no thread switch, so they run on whichever thread
     * calls into the bridge.
     */
    public static void showMaxMediationAds()
    {
        AppActivity.m_instance.showMaxMediation();
    }

    public static void showMaxMediationInterstitialAds()
    {
        AppActivity.m_instance.showMaxMediationInterstitial();
    }

    public static void initMaxBanner()
    {
        AppActivity.m_instance.initBanner();
    }

    public static void showMaxBanner()
    {
        AppActivity.m_instance.showBanner();
    }

    public static void hideMaxBanner()
    {
        AppActivity.m_instance.hideBanner();
    }

    /**
     * The gravity value is passed through unchanged to AppActivity.changeBanner.
     */
    public static void changeGravityBanner(int iBannerGravity)
    {
        AppActivity.m_instance.changeBanner(iBannerGravity);
    }

    public static void sendLocalNotification(int id, String title, String message , int delay)
    {
        // The id, title, message and delay pass unchanged to AppActivity.SendLocalNotification.
        AppActivity.m_instance.SendLocalNotification(id, title,message,delay);
    }

    public static void initRemoteConfig()
    {
        AppActivity.m_instance.InitRemoteConfig();
    }
    public static String getRemoteConfigValueString(String key)
    {
        // These remote config getters return whatever AppActivity reports for the key, with no
        // conversion here.
        return AppActivity.m_instance.GetRemoteConfigValueString(key);
    }

    public static int getRemoteValueInt(String key)
    {
        return AppActivity.m_instance.GetRemoteValueInt(key);
    }

    public static boolean getRemoteValueBool(String key)
    {
        return AppActivity.m_instance.GetRemoteValueBool(key);
    }

    public static boolean isRemoteConfigValue(String key)
    {
        return AppActivity.m_instance.isRemoteConfigValue(key);
    }

    public static String getRemoteStageData(int stage)
    {
        return AppActivity.m_instance.getRemoteStageData(stage);
    }

    // Facebook
    public static void initFacebook() { AppActivity.m_instance.FacebookInit(); }
    public static void loginFacebook() { AppActivity.m_instance.FacebookLogin(); }
    /**
     * Returns AppActivity's Facebook login state synchronously.
     */
    public static boolean isLoggedInFacebook() { return AppActivity.m_instance.isFacebookLoggedIn(); }
}
