package com.wellatro.arkhasamelProvider.layers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission check for the pickers.
 */
public class MyPermission {

    /**
     * Returns -1 when both storage permissions are already granted; otherwise asks for them with
     * requestCode and returns requestCode.
     */
    public static int requestPermission(Activity activity, int requestCode) {
        // Both permissions are requested together whenever either one is missing.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        // The answer arrives in onRequestPermissionsResult. requestCode must not be negative,
        // which also keeps it apart from the -1 "already granted" result.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return requestCode;
    }
}
