// Stand-in for Google sign-in; answered with id_token and display_name extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
    static GoogleSignInAccount lastAccount = null;

    /**
     * Options ignored here, unlike Google, which applies them.
     */
    public static GoogleSignInClient getClient(android.app.Activity activity, GoogleSignInOptions options) { return new GoogleSignInClient(); }
    public static GoogleSignInAccount getLastSignedInAccount(android.content.Context context) { return lastAccount; }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if(data == null || data.getStringExtra("id_token") == null || data.getStringExtra("display_name") == null)
            return new Task<>(null, new Exception("sign-in failed"));
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id_token"), data.getStringExtra("display_name"));
        return new Task<>(lastAccount, null);
    }
}
