// Stand-in for the Facebook SDK; login is answered with an access_token extra.
package com.facebook;

public class FacebookSdk
{
    public static void sdkInitialize(android.content.Context context) {}
}
