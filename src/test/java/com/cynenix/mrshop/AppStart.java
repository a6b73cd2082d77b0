/*
 * Drives one full launch against a local ShopServer and reports what the first screen after the
 * splash shows. The server's port is picked by the system, and its URL is written into the app's
 * config before the splash activity is built. A dialog showing after the splash is accepted, and
 * the activity the splash starts is built and made visible. Once its container view exists, the
 * screen's visible texts are printed and its window is drawn into a bitmap. The server is stopped
 * in every case, including when a wait times out.
 */
package com.cynenix.mrshop;

import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.shopserver.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the shop server stand-in on this machine, then the app from its
 * launcher to the home screen, whose texts are printed and whose picture is written to
 * target/app-start.png. Not a test: Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the data file comes from the shop.data system
        // property, or the default path when it is unset.
        ShopServer server = ShopServer.start(0, Paths.get(System.getProperty("shop.data", "stubs/shop-data.json")));
        try {
            // Must come before the splash is built, since the splash reads the server address from
            // the app's config.
            ShopTestSupport.pointAppAt(server.baseUrl());
            System.out.println("Shop server stand-in: " + server.baseUrl());
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // Only the most recent dialog is checked; if none is showing, the launch goes on
            // without an answer.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("Dialog", dialog.getWindow().getDecorView());
                System.out.println("(answering: Accept)");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // getNextStartedActivity removes the intent it returns, so the first non-null one is
            // kept here instead of being polled for again.
            AtomicReference<Intent> next = new AtomicReference<>();
            waitFor(() -> {
                if (next.get() == null) {
                    next.set(shadowOf(splash).getNextStartedActivity());
                }
                return next.get() != null;
            });
            // The class is taken from the started intent rather than named here, so whichever
            // activity the splash chooses is the one built.
            Class<? extends Activity> home = Class.forName(next.get().getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(home, next.get()).setup().visible().get();
            // waitFor runs the main looper, letting server replies arrive until the container view
            // is in place.
            waitFor(() -> activity.findViewById(com.cynenix.gmsoftair.R.id.container) != null);
            View decor = activity.getWindow().getDecorView();
            print(home.getSimpleName(), decor);
            // The bitmap takes the decor view's laid-out size on the configured 360x640 dp xhdpi
            // screen.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + png.getAbsolutePath());
        } finally {
            // Runs on success and failure alike, so the server's port is released.
            server.stop();
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title + " ==");
        printTexts(root);
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE hides its whole subtree, and an
     * empty TextView prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
