// Stand-in for Facebook login.
package com.facebook.login;

public class LoginManager
{
    public static LoginManager getInstance() { return new LoginManager(); }

    /**
     * Permissions are ignored here, unlike Facebook.
     */
    public void logInWithReadPermissions(android.app.Activity activity, java.util.Collection<String> permissions)
    {
        activity.startActivityForResult(new android.content.Intent("com.facebook.LOGIN"), 0xface);
    }
}
