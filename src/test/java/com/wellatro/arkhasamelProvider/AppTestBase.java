package com.wellatro.arkhasamelProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/**
 * Runs each test against the stand-in API of stubs/api, reset to its seed, with the app pointed
 * at it; does the host's part that Robolectric leaves out (Picasso's provider).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @Before
    public void startStandIn() {
        // The server is static, so it is started once per class loader. Port 0 lets it take any
        // free port.
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Set before each test: a test class in another Robolectric sandbox runs its own stand-in,
        // and the app's clients read these when their classes load in this sandbox.
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.port() + "/api/v1/");
        System.setProperty("sms.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        // Resetting before each test keeps one test's changes from leaking into the next.
        server.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Stores the seeded provider's session, as a login would, in the given language. */
    protected static PrefManger logInAsProvider(String language) {
        PrefManger prefManger = App.getPrefManger();
        prefManger.setSettingLanguage(language);
        prefManger.setHasSelectLanguage(true);
        prefManger.setHasLogged(true);
        prefManger.setUserApiToken("provider-token");
        return prefManger;
    }

    /** Runs the steps with the stand-in stopped (the app is offline), then starts it again on its port. */
    protected static void whileOffline(Runnable steps) {
        // The port is saved before stopping, because the base URLs already point at it.
        int port = server.port();
        server.stop();
        try {
            steps.run();
        } finally {
            // This runs in finally so the server is back up even when the steps throw.
            server = ApiServer.start(port);
        }
    }

    /** Idles the main looper until the condition holds; network answers arrive from OkHttp threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten-second deadline, measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets the answers posted to the main looper run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The pause gives the OkHttp threads time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
