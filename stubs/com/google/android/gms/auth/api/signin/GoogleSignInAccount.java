// Stand-in for Google sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String idToken, displayName;

    GoogleSignInAccount(String idToken, String displayName) { this.idToken = idToken; this.displayName = displayName; }
    /**
     * Always set here; Google needs requestIdToken.
     */
    public String getIdToken() { return idToken; }
    public String getDisplayName() { return displayName; }
}
