package com.cynenix.mrshop.shopify;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.shopserver.ShopServer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import unnamed.ActivityUtils;
import unnamed.ApiError;
import unnamed.Category;
import unnamed.Product;
import unnamed.ResultCallback;
import unnamed.ShopifyCustomer;
import unnamed.ShopifyLoginRepository;

@RunWith(RobolectricTestRunner.class)
public class ShopifyTest {
    private ShopServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Collects a Shopify call's answer: the value, or the error's message after "error: ". */
    private static final class Answer<T> implements ResultCallback<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onResult(T result) {
            value.set(result);
        }

        @Override
        public void onError(@NotNull ApiError error) {
            value.set("error: " + error.getMessage());
        }

        Object await() {
            waitFor(() -> value.get() != null);
            return value.get();
        }
    }

    @Test
    public void shopifyLoginPagesACollectionDeletesAnAddressAndLogsOut() throws Exception {
        server = startServer("\"homeLayout\": \"drawer\",", "\"homeLayout\": \"drawer\", \"isShopify\": true,");
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_input)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.password_input)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        assertTrue(ActivityUtils.isLoggedIn(login));
        ShopifyLoginRepository store = new ShopifyLoginRepository(context());
        Answer<ShopifyCustomer> customer = new Answer<>();
        store.fetchCustomer(customer);
        assertEquals("mario.rossi@example.com", ((ShopifyCustomer) customer.await()).getEmail());

        // Two pages of the collection, the second after the first page's last cursor.
        Set<String> seen = new LinkedHashSet<>();
        String cursor = null;
        for (int page = 0; page < 2; page++) {
            Answer<Category> answer = new Answer<>();
            store.getProductsByCategory("2", 4, cursor, null, false, answer);
            Object got = answer.await();
            assertTrue(String.valueOf(got), got instanceof Category);
            List<Product> products = new ArrayList<>(((Category) got).getProducts());
            assertEquals(page == 0 ? 4 : 3, products.size());
            for (Product product : products) {
                assertTrue(seen.add(product.getName()));
                assertTrue(product.getPrice() > 0);
            }
            cursor = products.get(products.size() - 1).getPaginationKey();
        }
        assertTrue(seen.contains("Cotton T-shirt"));

        Answer<Unit> deleted = new Answer<>();
        store.deleteAddress("sa1", deleted);
        assertEquals(Unit.INSTANCE, deleted.await());
        Answer<Unit> again = new Answer<>();
        store.deleteAddress("sa1", again);
        assertEquals("error: No such address", again.await());

        Intent home = new Intent(context(), DrawerMainActivity.class);
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, home).setup().get();
        activity.logout();
        assertFalse(ActivityUtils.isLoggedIn(activity));
        Answer<ShopifyCustomer> gone = new Answer<>();
        store.fetchCustomer(gone);
        assertTrue(gone.await().toString().startsWith("error: "));
    }
}
