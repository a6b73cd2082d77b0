package com.cynenix.mrshop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cynenix.shopserver.ShopServer;
import com.hwangjr.rxbus.RxBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient;

/** The shop server stand-in on a free port, the app pointed at it, and waiting for replies. */
public final class ShopTestSupport {
    private ShopTestSupport() {
    }

    /** Starts the server on the seed data, with the given text replacements, and points the app at it. */
    public static ShopServer startServer(String... replacements) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")), "UTF-8");
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        Path file = Files.createTempFile("shop-data", ".json");
        Files.write(file, data.getBytes("UTF-8"));
        ShopServer server = ShopServer.start(0, file);
        freshBus();
        pointAppAt(server.baseUrl());
        return server;
    }

    /**
     * Robolectric never destroys a test's activities, so their bus subscribers would still hear the
     * next test's events (a stale product list's failed reload posting its zero count): each test
     * that starts a server starts on a new bus.
     */
    private static void freshBus() {
        try {
            Field bus = RxBus.class.getDeclaredField("sBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void pointAppAt(String baseUrl) {
        context().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("api_url", baseUrl).commit();
    }

    /** The analytics question answered, as on every run after the first. */
    public static void analyticsAnswered() {
        context().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putInt("analytics_consent", 1).commit();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until no call to the server is running and their replies are handled, so
     * that a reply in flight does not land after the next tap.
     */
    public static void waitForReplies() {
        Dispatcher calls;
        try {
            Field client = ApiClient.class.getDeclaredField("client");
            client.setAccessible(true);
            calls = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper, where the server's replies arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
