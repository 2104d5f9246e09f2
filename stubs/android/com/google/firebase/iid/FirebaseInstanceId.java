// Stand-in for com.google.firebase:firebase-iid (no registry serves it), written from the app's
// calls (fcm/*.java). With no Firebase backend and no application Context at hand (a library must
// not reach into the app), the token is a random UUID made once per process and kept in memory
// only, so a new process gets a new token. getInstanceId() returns a Task already done with it
// (play-services-tasks); its listeners run on the main looper.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult((InstanceIdResult) () -> token);
    }
}
