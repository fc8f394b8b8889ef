/*
 * Runs as a WorkManager worker that turns its input data into one local notification. It reads an
 * id, a title and a message from the keys declared below, builds a notification that reopens
 * AppActivity when tapped, and posts it under that id. The same id is also the PendingIntent
 * request code, so later work with an equal id replaces the earlier notification instead of
 * stacking.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.maf.mergesaga.R;

public class AlarmService extends Worker
{
    /**
     * Input data keys: whoever enqueues this worker must store the id as an int and the title and
     * message as strings under these names.
     */
    public static String NOTIFICATION_ID = "maf_notifi";
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_Title = "notification_title";
    public static String NOTIFICATION_Msg = "notification_Msg";
    public AlarmService(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        Log.d("NotificationJobService", "onStartJob");

        Data inputData = getInputData();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing id falls back to 0, and a missing title or message comes back as null.
        int id = inputData.getInt(NOTIFICATION_ID,0);
        String notificationTitle = inputData.getString(NOTIFICATION_Title);
        String notificationText = inputData.getString(NOTIFICATION_Msg);

        Intent mainNotifiIntent = new Intent(getApplicationContext(), AppActivity.class);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        NotificationCompat.Builder builder;
        // Because the request code is the id, each distinct id keeps its own PendingIntent. With
        // FLAG_UPDATE_CURRENT, a repeated id reuses the existing PendingIntent and updates it.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(getApplicationContext(), id, mainNotifiIntent, flag);

        // Notification channels are required from Android O onwards
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            builder = new NotificationCompat.Builder(getApplicationContext(), "Maf Notifi Channel");
        else
            builder = new NotificationCompat.Builder(getApplicationContext());


        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationText);
        builder.setSmallIcon(R.drawable.ic_pushnoti);
        builder.setContentIntent(mainPendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setDefaults(Notification.DEFAULT_ALL);

        Notification resultNotification = builder.build();

        // Posting an id that is already on screen replaces that notification. Success is returned
        // in every case, so WorkManager never retries this work.
        notificationManager.notify(id, resultNotification);
        return Result.success();
    }

}
