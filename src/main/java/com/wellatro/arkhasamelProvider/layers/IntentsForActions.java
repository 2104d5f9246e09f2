package com.wellatro.arkhasamelProvider.layers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Opens the system pickers for a picture, a video or a sound, and turns the picked Uri into a file
 * path the upload code can build a File from.
 */
public class IntentsForActions {

    /**
     * The picked Uri comes back to the activity's onActivityResult under the given requestCode.
     */
    public static void pickImage(Activity activity, int requestCode) {
        pick(activity, "image/*", requestCode);
    }

    public static void pickVideo(Activity activity, int requestCode) {
        pick(activity, "video/*", requestCode);
    }

    public static void pickSound(Activity activity, int requestCode) {
        pick(activity, "audio/*", requestCode);
    }

    /**
     * If no installed app handles ACTION_GET_CONTENT for the type, startActivityForResult throws
     * ActivityNotFoundException.
     */
    private static void pick(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A "file" Uri gives its own path; a "content" Uri is looked up in MediaStore's DATA column.
     * Returns null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        // equalsIgnoreCase(null) is false, so a Uri with no scheme falls through and the method
        // returns null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                // This is -1 when the provider has no DATA column.
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column != -1 && cursor.moveToFirst()) {
                    return cursor.getString(column);
                }
            } finally {
                // This runs on every exit, including the return inside try.
                cursor.close();
            }
        }
        return null;
    }
}
