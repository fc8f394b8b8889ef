// Stand-in for Firebase dynamic links.
package com.google.firebase.dynamiclinks;

public class PendingDynamicLinkData
{
    private final android.net.Uri link;

    PendingDynamicLinkData(android.net.Uri link) { this.link = link; }
    public android.net.Uri getLink() { return link; }
}
