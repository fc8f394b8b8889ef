// Stand-in for Facebook.
package com.facebook;

public class AccessToken
{
    private static AccessToken current = null;
    private final long expiresAtMillis;

    AccessToken(long expiresAtMillis) { this.expiresAtMillis = expiresAtMillis; }
    public static AccessToken getCurrentAccessToken() { return current; }
    /**
     * Held only in memory; Facebook caches it too.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) { current = accessToken; }
    public boolean isExpired() { return System.currentTimeMillis() >= expiresAtMillis; }
}
