// Stand-in for Firebase messaging.
package com.google.firebase.messaging;

import java.util.*;

public class RemoteMessage
{
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(android.os.Bundle bundle)
    {
        // Keeps all keys; Firebase skips reserved ones.
        for(String key : bundle.keySet())
            data.put(key, bundle.getString(key));
    }

    public Map<String, String> getData() { return data; }
}
