/*
 * Checks the intents SocialCommunication builds for social links under Robolectric. The Facebook
 * and Instagram helpers give plain web links, and Facebook switches to a deep link once its
 * package is installed in the shadow package manager. The YouTube helper falls back to its web
 * page and starts it when only a browser can handle it. Each test sets up package-manager state
 * first, because the helpers pick their intent from what is installed.
 */
package com.wellatro.arkhasamelProvider.layers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.wellatro.arkhasamelProvider.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SocialCommunicationTest extends AppTestBase {

    @Test
    public void returnsLinkIntentsAndFacebooksOnlyWhenInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        String page = "https://www.facebook.com/page";
        Intent plain = SocialCommunication.getOpenFacebookIntent(context, page);
        // Action and data are joined into one string so a single assertion covers both; with no
        // Facebook package present the page URL passes through unchanged.
        assertEquals(Intent.ACTION_VIEW + " " + page, plain.getAction() + " " + plain.getDataString());
        assertEquals("https://www.instagram.com/shop", SocialCommunication.getOpenInstgramIntent(context, "shop").getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(context.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=" + page,
                SocialCommunication.getOpenFacebookIntent(context, page).getDataString());
    }

    @Test
    public void videoFallsBackToItsWebPageWithoutTheApp() {
        Activity context = Robolectric.setupActivity(Activity.class);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent that nothing installed can resolve fails,
        // so the https browser filter registered above is what lets the web fallback start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SocialCommunication.watchYoutubeVideo(context, "abc");
        assertEquals("https://www.youtube.com/watch?v=abc", shadowOf(context).getNextStartedActivity().getDataString());
    }
}
