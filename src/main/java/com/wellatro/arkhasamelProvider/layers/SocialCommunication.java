/*
 * Builds VIEW intents for social profiles, preferring the installed native app when the package
 * lookup succeeds and falling back to a plain link otherwise. The callers receive the intents and
 * start them. A single helper starts YouTube directly, trying the app scheme first.
 */
package com.wellatro.arkhasamelProvider.layers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SocialCommunication {


    public static Intent getOpenFacebookIntent(Context context , String link ) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            String string = "fb://facewebmodal/f?href=" +link;
            return new Intent(Intent.ACTION_VIEW, Uri.parse(string));
        } catch (Exception e) {
            // ""+link turns a null link into the text "null" rather than throwing.
            return new Intent(Intent.ACTION_VIEW, Uri.parse(""+link));
        }
    }

    /**
     * Returns a VIEW intent on the link itself whether or not LinkedIn is installed.
     */
    public static Intent getOpenLinkedInIntent(Context context , String link ) {

        try {
            context.getPackageManager().getPackageInfo("com.linkedin.android", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(""+link));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(""+link));
        }
    }

    public static Intent getOpenTwitterIntent(Context context , String link ) {

        String string = ""+link;
        try {
              context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
            // NEW_TASK is added only when the app is installed; the fallback intent has no extra
            // flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(string));
        }
    }

    public static Intent getOpenInstgramIntent(Context context , String link ) {
        String string = "https://www.instagram.com/"+link ;
        try {
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(string));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(string));
        }
    }



    public static Intent getOpenGoogleIntent(Context context , String link ) {
        // link is a path under the Google base; the package checked only decides whether NEW_TASK
        // is added.
        String string = "https://www.google.com/"+link ;
        try {
            context.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(string));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(string));
        }
    }



    /**
     * Tries the YouTube app first with the vnd.youtube scheme, then the video's web page.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            // This second start is outside the try, so an ActivityNotFoundException thrown here
            // reaches the caller.
            context.startActivity(webIntent);
        }
    }
}
