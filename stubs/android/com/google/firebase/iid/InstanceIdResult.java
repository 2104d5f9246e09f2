// Stand-in for com.google.firebase:firebase-iid (no registry serves it), written from the app's
// calls (fcm/*.java): the result FirebaseInstanceId.getInstanceId() completes with.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
