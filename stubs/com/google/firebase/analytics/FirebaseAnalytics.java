// Stand-in for Firebase analytics; it logs each event.
package com.google.firebase.analytics;

import android.util.Log;

public class FirebaseAnalytics
{
    public static FirebaseAnalytics getInstance(android.content.Context context) { return new FirebaseAnalytics(); }
    /**
     * Only logs; Firebase sends the event.
     */
    public void logEvent(String name, android.os.Bundle params) { Log.d("FirebaseAnalytics", name + " " + params); }
    public void setCurrentScreen(android.app.Activity activity, String screenName, String screenClassOverride) { Log.d("FirebaseAnalytics", "screen " + screenName); }
}
