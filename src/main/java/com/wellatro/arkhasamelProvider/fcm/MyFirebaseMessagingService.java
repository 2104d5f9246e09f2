package com.wellatro.arkhasamelProvider.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.AppLogger;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.views.OrderDetailsActivity;
import com.wellatro.arkhasamelProvider.views.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM data messages and turns them into notifications by their type field.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String TAG = "MyFMS";
    private PrefManger prefManger;

    @Override
    public void onNewToken(String newToken) {
        // The synchronously read token can be null; the async result below overwrites it with the
        // value Firebase delivers.
        prefManger = new PrefManger(MyFirebaseMessagingService.this);
        String token = FirebaseInstanceId.getInstance().getToken();
        prefManger.setFireBaseToken(token);
        AppLogger.log("Token", token);

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            prefManger.setFireBaseToken(instanceIdResult.getToken());
            AppLogger.log("Tokensxx", instanceIdResult.getToken());
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLogger.log("onMessageReceived", "onMessageReceived");
        AppLogger.log("onMessageReceived", "==>" + remoteMessage.getData());

        // All fields come from the data map, so any of them may be null.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String type = remoteMessage.getData().get("type");
        String orderId = remoteMessage.getData().get("data_id");




        // A message with no type gets a plain notification that opens the splash screen.
        if (type == null) {

            showNormalNotification(title, body);

        } else {
               // Type 1 opens order details, 4 is a new offer, 2, 3 and 5 are plain; other values
               // show nothing.
               if (type.equalsIgnoreCase("1")) {
                showAcceptOffer(title, body, orderId);
            }

            if (type.equalsIgnoreCase("2")) {
                showNormalNotification(title, body);
            }

            if (type.equalsIgnoreCase("3")) {
                showNormalNotification(title, body);
            }

            if (type.equalsIgnoreCase("4")) {
                ShowNewOffer(title, body, orderId);
            }

            if (type.equalsIgnoreCase("5")) {
                showNormalNotification(title, body);
            }
        }


    }


    /**
     * Every notification uses id 1, so each new one replaces the one before.
     */
    private void showNormalNotification(String title, String body) {
        // Sets an ID for the notification
        int mNotificationId = 1;
        NotificationManager manager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating an existing channel again has no effect, so
        // calling it each time is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-03";
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Channel Name3",
                    NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(mChannel);
        }

        // This must match the channel id created above, or the notification is not shown on O and
        // later.
        String CHANNEL_ID = "channel-03";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this.getApplicationContext(), SplashActivity.class);

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.getApplicationContext());
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // mNotificationId allows you to update the notification later on.
        manager.notify(mNotificationId, mBuilder.build());
    }


    /**
     * Uses its own channel but still opens the splash screen; orderId is not passed on.
     */
    private void ShowNewOffer(String title, String body, String orderId) {
        // Sets an ID for the notification
        int mNotificationId = 1;
        NotificationManager manager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-02";
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Channel Name2",
                    NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(mChannel);
        }

        String CHANNEL_ID = "channel-02";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this.getApplicationContext(), SplashActivity.class);

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.getApplicationContext());
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // mNotificationId allows you to update the notification later on.
        manager.notify(mNotificationId, mBuilder.build());
    }


    /**
     * Opens the order directly, with a synthetic back stack so Back leaves the app.
     */
    private void showAcceptOffer(String title, String body, String orderId) {
        // Sets an ID for the notification
        int mNotificationId = 1;
        NotificationManager manager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-01";
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(mChannel);
        }

        String CHANNEL_ID = "channel-01";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this.getApplicationContext(), OrderDetailsActivity.class);
        // Integer.valueOf throws NumberFormatException if data_id is missing or not numeric, so no
        // notification is shown; this puts a boxed Integer extra.
        resultIntent.putExtra("orderId", Integer.valueOf(orderId));

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.getApplicationContext());
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // mNotificationId allows you to update the notification later on.
        manager.notify(mNotificationId, mBuilder.build());
    }

    @Override
    public void onDeletedMessages() {
        // Only the default behaviour runs, so messages dropped on the server are not resynced
        // here.
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {

    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

}
