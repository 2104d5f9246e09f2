/*
 * Keeps the device's Firebase push token in local preferences. On each token refresh it reads the
 * token synchronously, stores it through PrefManger, logs it and passes it to
 * refreshTokenOnServer. It then asks for the instance id asynchronously and stores the token from
 * that result as well. prefManger is created in onTokenRefresh and is also used by the success
 * callback.
 */
package com.wellatro.arkhasamelProvider.fcm;

import android.util.Log;

import com.wellatro.arkhasamelProvider.layers.AppLogger;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.iid.InstanceIdResult;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    String TAG = "MyFMS";
    /**
     * Null until the first onTokenRefresh, and recreated on each refresh.
     */
    PrefManger prefManger;

    @Override
    public void onCreate() {
        super.onCreate();
        // getToken returns null before a token exists; String.valueOf keeps Log.e from throwing.
        Log.e("token", String.valueOf(FirebaseInstanceId.getInstance().getToken()));
    }

    @Override
    public void onTokenRefresh() {


        prefManger = new PrefManger(MyFirebaseInstanceIdService.this);



         String token =FirebaseInstanceId.getInstance().getToken();
        // The token is stored at once, before the asynchronous lookup below completes.
        prefManger.setFireBaseToken(token);
        AppLogger.log("Token", token);
        refreshTokenOnServer(token);
        
        // Only success is handled, so if the lookup fails the token read above remains stored.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {

            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // The result's token replaces the one read synchronously above.
                prefManger.setFireBaseToken(instanceIdResult.getToken());

            }

        });

    }

    private void refreshTokenOnServer(String token) {
    }


}
