/*
 * Checks the demo showcase flow under Robolectric with two local shop servers: the app first sets
 * itself up against the default one. The showcase screen then scans QR contents, reports an error
 * for text that is not a demo config, and accepts a JSON config naming the demo server. Confirming
 * returns result code 700, and once the splash receives that result the app's setup runs again
 * against the scanned address, which the test checks through the stored store name and API URL.
 */
package com.cynenix.mrshop.showcase;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.showcase.view.QrCaptureActivity;
import com.cynenix.mrshop.showcase.view.ShowcaseActivity;
import com.cynenix.shopserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {
    private ShopServer server;
    private ShopServer demo;

    @After
    public void stopServers() {
        // Either server may be null if the test failed before starting it.
        if (server != null) server.stop();
        if (demo != null) demo.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps scan and answers the camera screen with the code's text. */
    private static void scan(ShowcaseActivity showcase, String contents) {
        showcase.findViewById(R.id.customer_demo_scan).performClick();
        // Scanning starts the capture screen for a result, and the test answers in its place.
        Intent camera = shadowOf(showcase).getNextStartedActivityForResult().intent;
        assertEquals(QrCaptureActivity.class.getName(), camera.getComponent().getClassName());
        // Feeds back the scanned text under SCAN_RESULT, as the capture screen's answer.
        shadowOf(showcase).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        // Idling the main looper lets the showcase handle the result before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanningADemoConfigRunsTheSetupAgainAgainstItsAddress() throws Exception {
        // The demo server gets its own store name so that its config can be told apart from the
        // default server's.
        demo = startServer("\"storeName\": \"MrShop Demo\"", "\"storeName\": \"QR Demo\"");
        server = startServer();
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        // The launch setup ran against the default server, whose store name is MrShop Demo.
        assertEquals("MrShop Demo", ConfigHelper.getAppConfig(context()).getStoreName());

        ShowcaseActivity showcase = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        scan(showcase, "not a demo config");
        assertEquals(context().getString(R.string.customer_demo_error_title), text(showcase, R.id.customer_demo_title));
        // A valid demo config is JSON with api_url, name and token fields.
        scan(showcase, "{\"api_url\": \"" + demo.baseUrl() + "\", \"name\": \"QR Demo\", \"token\": \"t1\"}");
        assertEquals(context().getString(R.string.customer_demo_success_title), text(showcase, R.id.customer_demo_title));
        assertEquals(demo.baseUrl(), text(showcase, R.id.customer_demo_api_url));
        showcase.findViewById(R.id.customer_demo_confirm).performClick();
        assertEquals(700, shadowOf(showcase).getResultCode());

        // Delivers the showcase's result to the splash by hand with request code 0, since no real
        // activity stack carries it back.
        splash.onActivityResult(0, 700, shadowOf(showcase).getResultIntent());
        waitFor(() -> "QR Demo".equals(ConfigHelper.getAppConfig(context()).getStoreName()));
        // The demo server's address is stored as api_url in the app_config preferences.
        assertEquals(demo.baseUrl(), context().getSharedPreferences("app_config", 0).getString("api_url", null));
    }
}
