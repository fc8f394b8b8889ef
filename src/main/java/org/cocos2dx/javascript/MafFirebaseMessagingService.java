/*
 * Handles Firebase Cloud Messaging events for the app. The constructor asks Firebase for the
 * instance id asynchronously and logs the push token when one arrives. onNewToken passes non-null
 * refreshed tokens to the base class and logs them. onMessageReceived turns each message with a
 * non-empty data map into a notification that reopens AppActivity, taking its title and text from
 * the "title" and "body" data entries. All such notifications share one fixed id, so a newer push
 * replaces the one still shown rather than adding another.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.maf.mergesaga.R;

public class MafFirebaseMessagingService extends FirebaseMessagingService
{
    private String TAG = "FIREBASE PUSH NOTI";

    public MafFirebaseMessagingService()
    {
        Log.d(TAG, "MafFirebaseMessagingService");

        // The lookup completes later on the listener. A failed task logs a warning and returns
        // without reading a result.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful())
                {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // FIREBASE PUSH Token
                String token = task.getResult().getToken();
                // A null token is turned into an empty string, so the length check below skips
                // logging instead of throwing.
                if (token == null)
                    token = "";
                if (token.length() > 0)
                    Log.e(TAG, "Firebase Token : " + token);
            }
        });
    }

    @Override
    public void onNewToken(String token)
    {
        // A null token is ignored entirely, and the base class is not informed.
        if(token != null)
        {
            super.onNewToken(token);
            Log.e(TAG, "Firebase New Token : " + token);
        }
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if(remoteMessage == null)
            return;

        // Messages whose data map is empty produce no notification here.
        if(remoteMessage.getData().size() > 0)
        {
            Log.e(TAG, "onMessageReceived :" + remoteMessage );

            Intent intent = new Intent(this, AppActivity.class);
            // Tapping the notification closes any activities stacked above an existing
            // AppActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Every push uses request code 0, and FLAG_ONE_SHOT lets the resulting PendingIntent
            // be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder notificationBuilder;

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                notificationBuilder = new NotificationCompat.Builder(this, "Maf Notifi Channel");
            else
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

            // The default notification sound is set explicitly, and setDefaults below also asks
            // for default sound, vibration and lights.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSmallIcon(R.drawable.ic_pushnoti)
                               .setContentTitle(remoteMessage.getData().get("title"))
                               .setContentText(remoteMessage.getData().get("body"))
                               .setAutoCancel(true)
                               .setSound(uri)
                               .setContentIntent(pendingIntent);

            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 333 means each new push overwrites the previous push notification
            // instead of accumulating.
            notificationManager.notify(333, notificationBuilder.build());
        }
    }
}
