/*
 * Checks that a token refresh event makes MyFirebaseInstanceIdService store the current Firebase
 * token in the app's PrefManger.
 */
package com.wellatro.arkhasamelProvider.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseInstanceIdServiceTest extends AppTestBase {

    @Test
    public void refreshedTokenIsStored() {
        Robolectric.buildService(MyFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // Idles the main looper so that any work posted to it runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), App.getPrefManger().getFireBaseToken());
    }
}
