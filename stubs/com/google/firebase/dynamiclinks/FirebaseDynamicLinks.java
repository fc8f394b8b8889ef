// Stand-in for Firebase dynamic links; the link is the intent's data.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks
{
    public static FirebaseDynamicLinks getInstance() { return new FirebaseDynamicLinks(); }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent)
    {
        return new Task<>(intent == null || intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()), null);
    }
}
