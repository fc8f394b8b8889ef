// Stand-in for AppsFlyer; it logs each event.
package com.appsflyer;

public class AppsFlyerLib
{
    public static AppsFlyerLib getInstance() { return new AppsFlyerLib(); }
    public void setCurrencyCode(String currencyCode) {}

    /**
     * Only logs; AppsFlyer sends the event.
     */
    public void trackEvent(android.content.Context context, String eventName, java.util.Map<String, Object> eventValues)
    {
        android.util.Log.d("AppsFlyerLib", eventName + " " + eventValues);
    }
}
