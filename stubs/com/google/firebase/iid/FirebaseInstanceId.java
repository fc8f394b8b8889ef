// Stand-in for Firebase instance id; the token is made once a run.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId
{
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = java.util.UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return instance; }
    public Task<InstanceIdResult> getInstanceId() { return new Task<>(() -> token, null); }
}
