// Stand-in for Cocos2d-x's activity; GL-thread work runs on the UI thread.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxActivity extends android.app.Activity
{
    private static Context sContext = null;

    public Cocos2dxActivity() { sContext = this; }
    public static Context getContext() { return sContext; }
    public void runOnGLThread(Runnable runnable) { runOnUiThread(runnable); }
}
