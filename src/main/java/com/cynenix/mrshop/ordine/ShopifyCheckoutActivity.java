/*
 * Opens a Shopify checkout web page in a WebView and requests its completion status. onCreate
 * reads the ShopifyCheckout from the "shopifyPaymentId" intent extra, takes its web URL as baseUrl
 * and calls setupWebView. setupWebView loads the page with the stored customer access token as a
 * header, then calls pollCheckoutStatus once. When that request returns a checkout id,
 * PaymentStatusCallback fetches the payment status and PaymentResultCallback reports the result
 * and finishes. WebView errors report a failed order and close the screen.
 */
package com.cynenix.mrshop.ordine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import unnamed.ActivityWebPaymentBinding;
import unnamed.ApiError;
import unnamed.BaseWebViewClient;
import unnamed.AppNavigator;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.ShopifyCheckout;
import unnamed.ShopifyLoginRepository;
import unnamed.ShopifyResponses;
import unnamed.ShopifySessionStore;
import unnamed.ShopifyToken;
import unnamed.WebViewErrorListener;

public final class ShopifyCheckoutActivity extends BaseActivity implements WebViewErrorListener {
    /**
     * Set in onCreate before setupWebView, which configures and loads its WebView.
     */
    private ActivityWebPaymentBinding binding;

    /**
     * Stays null when the intent carries no checkout, and pollCheckoutStatus then throws from
     * requireNonNull.
     */
    private ShopifyCheckout checkout;
    /**
     * Null without a checkout, in which case setupWebView loads an empty string instead.
     */
    private String baseUrl;

    private static final String TAG = "ShopifyCheckoutActivity";

    /**
     * Holds no members; its private constructor leaves the static field below as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() throws UnsupportedEncodingException {
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowContentAccess(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Only logs page starts and finishes; error handling comes from BaseWebViewClient, with
        // this activity as the WebViewErrorListener.
        binding.webView.setWebViewClient(new BaseWebViewClient(this, this) {
            @Override
            public void onPageFinished(@NotNull WebView view, @NotNull String url) {
                super.onPageFinished(view, url);
                Logger.tag(TAG).log("Page finished: " + url);
            }

            @Override
            public void onPageStarted(@NotNull WebView view, @NotNull String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.tag(TAG).log("Page started: " + url);
            }
        });

        // Without a stored session the token is null and the header is sent with a null value.
        ShopifyToken session = ShopifySessionStore.INSTANCE.load(this);
        String accessToken = session != null ? session.getAccessToken() : null;
        binding.webView.loadUrl(baseUrl != null ? baseUrl : "",
                MapsKt.mapOf(TuplesKt.to("X-Shopify-Customer-Access-Token", accessToken)));
        // Called right after loadUrl returns, without waiting for the page to finish loading.
        pollCheckoutStatus();
    }

    /**
     * Makes one status request; nothing here repeats it, and an error is only logged, so the
     * screen stays open until the user leaves or a WebView error closes it.
     */
    public final void pollCheckoutStatus() {
        new ShopifyLoginRepository(this).fetchCheckoutStatus(
                Objects.requireNonNull(checkout != null ? checkout.getId() : null),
                new ResultCallback<ShopifyResponses.CheckoutPoll>() {
                    @Override
                    public void onResult(ShopifyResponses.CheckoutPoll result) {
                        // A null result or a result without a checkout id ends the chain here, so
                        // no payment status is ever fetched.
                        if (result != null && result.getCheckoutId() != null) {
                            Logger.tag("POLLING-CHECKOUT-ID").log(result.getCheckoutId().toString());
                            new ShopifyLoginRepository(ShopifyCheckoutActivity.this).fetchPaymentStatus(
                                    Objects.requireNonNull(checkout != null ? checkout.getId() : null),
                                    new PaymentStatusCallback(ShopifyCheckoutActivity.this));
                        }
                    }

                    @Override
                    public void onError(@NotNull ApiError error) {
                        Logger.tag(TAG).log(error.getMessage());
                    }
                });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inflate view
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_payment);
        setBackButton(binding.toolbar);
        binding.toolbar.setTitle(R.string.payment);

        // The extra is cast to ShopifyCheckout, so an extra of another type throws
        // ClassCastException.
        checkout = (ShopifyCheckout) getIntent().getSerializableExtra("shopifyPaymentId");
        if (checkout != null) {
            baseUrl = checkout != null ? checkout.getWebUrl() : null;
        }
        try {
            setupWebView();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWebViewErrorReceived(String message) {
        AppNavigator navigator = getNavigator();
        if (navigator != null) {
            navigator.onOrderCompleted(false, null, message);
        }
        finish();
    }
}
