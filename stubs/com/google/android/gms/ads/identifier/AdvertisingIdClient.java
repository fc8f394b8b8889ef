// Stand-in for the advertising id, made once a run.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient
{
    private static final Info info = new Info();

    public static Info getAdvertisingIdInfo(android.content.Context context) { return info; }

    public static class Info
    {
        private final String id = java.util.UUID.randomUUID().toString();

        public String getId() { return id; }
    }
}
