/*
 * Checks the settings screens under Robolectric against a local shop server. Choosing a language
 * or a currency stores it and restarts through the splash, after which product prices in the home
 * screen's New arrivals row and in a category list read in the chosen currency. Other tests check
 * that settings rows open their screens, that the theme screen switches the app's night mode, that
 * a premium shop hides the Credits and Theme rows, and that a Credits link starts a browser view
 * intent. The public static helpers run the launch, find shown text in a view tree, and click the
 * row around that text.
 */
package com.cynenix.mrshop.settings;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.settings.view.CreditsActivity;
import com.cynenix.mrshop.settings.view.CurrencyActivity;
import com.cynenix.mrshop.settings.view.LanguagesActivity;
import com.cynenix.mrshop.settings.view.SettingsActivity;
import com.cynenix.mrshop.settings.view.ThemeActivity;
import com.cynenix.shopserver.ShopServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigHelper;
import unnamed.CurrencyPreferences;
import unnamed.TrackingIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ShopServer server;

    /**
     * Each test starts its own server inside its body, so a test that fails earlier leaves the
     * field null.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the launch to its end and returns the home screen's intent. */
    public static Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // Robolectric's getNextStartedActivity removes the intent it returns, so the first
        // non-null one is kept for later polls rather than lost.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);
        return next.get();
    }

    /** The shown text view that reads the text, or null. */
    public static View text(View view, String text) {
        // isShown demands that the view and all its ancestors are visible, so text in hidden rows
        // is never matched.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    public static void tap(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        // The text itself serves as the failure message, naming the missing row.
        assertNotNull(text, view);
        ((View) view.getParent()).performClick();
    }

    private static Intent nextStarted() {
        // Reads the next start recorded for the application, which is where the restarts through
        // the splash are checked.
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    @Test
    public void theChosenLanguageAndCurrencyReachTheHomeRowsAndTheNextProductList() throws Exception {
        server = startServer();
        analyticsAnswered();
        // The home intent is taken before any setting changes, then used later to build the home
        // screen with the new language and currency.
        Intent home = launch();
        Activity languages = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        tap(languages, "Italiano");
        // Tapping the row stores the language code and restarts through the splash.
        assertEquals("it", TrackingIds.getSelectedLanguage(context()));
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity currencies = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        tap(currencies, "USD");
        assertEquals("USD", CurrencyPreferences.selectedCurrencyCode(context()));
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The home screen is built only after both choices, so its first fetches already carry
        // them.
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, home).setup().get();
        // The home list is ready once its adapter holds all ten rows.
        waitFor(() -> activity.findViewById(R.id.home_list) != null
                && ((RecyclerView) activity.findViewById(R.id.home_list)).getAdapter().getItemCount() == 10);
        // The New arrivals row
        ((RecyclerView) activity.findViewById(R.id.home_list)).scrollToPosition(7);
        // The Italian product name shows that the language reached the server's product data.
        waitFor(() -> text(activity.findViewById(R.id.container), "Maglietta di cotone") != null);
        // 19.90 EUR at the shop's rate of 1.1, in dollars
        assertNotNull(text((View) text(activity.findViewById(R.id.container), "Maglietta di cotone").getParent(), "$21.89"));
        // Opening the category replaces the home list. The wait needs both the home list to be
        // gone and the product to be shown, so that it checks the category's own cell.
        activity.getNavigator().openCategory("2", "Clothes");
        waitFor(() -> activity.findViewById(R.id.home_list) == null
                && text(activity.findViewById(R.id.container), "Maglietta di cotone") != null);
        View cell = (View) text(activity.findViewById(R.id.container), "Maglietta di cotone").getParent();
        assertNotNull(text(cell, "$21.89"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheDarkThemeComesAndGoes() throws Exception {
        // The dark theme is switched on in the shop's configuration here, so the Theme row is
        // offered.
        server = startServer("\"darkThemeEnabled\": false", "\"darkThemeEnabled\": true");
        analyticsAnswered();
        launch();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, "Language");
        // Each tap is checked through the intent that the settings screen started.
        assertEquals(LanguagesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, "Theme");
        assertEquals(ThemeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Activity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        tap(theme, "Dark");
        // Dark is stored as theme mode 2 and sets AppCompat's default night mode to yes; Light is
        // stored as 1 and sets it to no.
        assertEquals(2, ConfigHelper.getThemeMode(context()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        tap(theme, "Light");
        assertEquals(1, ConfigHelper.getThemeMode(context()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aPremiumShopHidesTheCreditsAndOneWithoutTheDarkThemeHidesTheThemeRow() throws Exception {
        // Marks the shop as premium alongside its wishlist flag, and leaves the dark theme off.
        server = startServer("\"isWishlistEnabled\": true,", "\"isWishlistEnabled\": true, \"isPremium\": true,");
        analyticsAnswered();
        launch();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The Currency row is checked first, so the two null checks cannot pass merely because the
        // screen drew nothing.
        assertNotNull(text(settings.getWindow().getDecorView(), "Currency"));
        assertNull(text(settings.getWindow().getDecorView(), "Credits"));
        assertNull(text(settings.getWindow().getDecorView(), "Theme"));
    }

    @Test
    public void aCreditsLinkOpensTheBrowser() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The Credits row must start the credits screen, which is then built on its own.
        tap(settings, "Credits");
        assertEquals(CreditsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Activity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        tap(credits, "Contact us");
        // The link leaves the app as an ACTION_VIEW intent whose data is the contact URL resource.
        Intent link = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(credits.getString(R.string.credits_url_contact), link.getDataString());
    }
}
