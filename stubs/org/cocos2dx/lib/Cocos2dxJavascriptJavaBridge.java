// Stand-in for Cocos2d-x's script bridge; with no script engine, it logs the script.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge
{
    public static void evalString(String value) { android.util.Log.d("Cocos2dxJavascriptJavaBridge", value); }
}
