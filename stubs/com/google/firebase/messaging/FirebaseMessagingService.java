// Stand-in for Firebase messaging.
package com.google.firebase.messaging;

public class FirebaseMessagingService extends android.app.Service
{
    public void onNewToken(String token) {}
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
