/*
 * Checks how MyFirebaseMessagingService turns a data message into a notification according to its
 * type extra. Type 1 opens OrderDetailsActivity on channel-01, and type 4 opens SplashActivity on
 * channel-02. Types 2, 3, 5 and a missing type open SplashActivity on channel-03, and type 9 posts
 * nothing. A last test checks that a new token is stored in PrefManger.
 */
package com.wellatro.arkhasamelProvider.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.views.OrderDetailsActivity;
import com.wellatro.arkhasamelProvider.views.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a data message (type null for none) and returns what is posted, or null. */
    private static Notification deliver(String type) {
        // Clearing first means getNotification(1) can only report the notification from this
        // message, posted with id 1.
        manager().cancelAll();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Title " + type).putExtra("body", "Body").putExtra("data_id", "3");
        if (type != null) {
            intent.putExtra("type", type);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(manager()).getNotification(1);
    }

    private static Intent opened(Notification n) {
        // The saved intent is the one that the notification's PendingIntent would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void typeOneOpensTheOrder() {
        Notification n = deliver("1");
        assertEquals("channel-01", n.getChannelId());
        assertEquals(OrderDetailsActivity.class.getName(), opened(n).getComponent().getClassName());
        assertEquals(3, opened(n).getIntExtra("orderId", -1));
    }

    @Test
    public void typeFourIsANewOffer() {
        Notification n = deliver("4");
        assertEquals("channel-02", n.getChannelId());
        assertEquals(SplashActivity.class.getName(), opened(n).getComponent().getClassName());
    }

    @Test
    public void typesTwoThreeFiveAndNoneArePlain() {
        for (String type : new String[] {"2", "3", "5", null}) {
            Notification n = deliver(type);
            assertEquals("channel-03", n.getChannelId());
            // The title is built from the type, so a null type gives "Title null".
            assertEquals("Title " + type, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(SplashActivity.class.getName(), opened(n).getComponent().getClassName());
        }
    }

    @Test
    public void anotherTypePostsNothing() {
        deliver("9");
        // Type 9 matches no branch, so no notification is posted at all.
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsStored() {
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), App.getPrefManger().getFireBaseToken());
    }
}
