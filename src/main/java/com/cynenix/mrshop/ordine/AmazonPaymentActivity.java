/*
 * Runs an Amazon Pay checkout inside a WebView and closes the screen once the browser reaches a
 * configured result URL. onCreate inflates the layout and calls initPayment, which takes the
 * AmazonPay data from the first cart item in the local database, derives baseUrl and calls
 * loadPaymentPage. That page is loaded in one of two ways: the form params are posted through
 * CheckoutApi and the returned HTML is shown under the return URL, or the return URL is loaded
 * directly. The WebView client copies cookies on every page start, page finish and URL override,
 * and matches each overridden URL against the configured regex lists. onStart restores saved
 * Amazon cookies for the return URL, so it depends on initPayment having set amazonPay in
 * onCreate.
 */
package com.cynenix.mrshop.ordine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import unnamed.ActivityWebPaymentBinding;
import unnamed.AmazonPay;
import unnamed.BaseWebViewClient;
import unnamed.Cart;
import unnamed.AppNavigator;
import unnamed.ConfigHelper;
import unnamed.CookieProvider;
import unnamed.DbHelper;
import unnamed.CheckoutApi;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.WebViewErrorListener;

public final class AmazonPaymentActivity extends BaseActivity implements WebViewErrorListener {

    /**
     * Set in onCreate before initPayment; enableCookies and loadPaymentPage read its webView, so
     * they cannot run earlier.
     */
    private ActivityWebPaymentBinding binding;
    /**
     * Set on the first finishPayment call, so a later matching URL neither tracks the payment
     * again nor calls finish twice.
     */
    private boolean paymentCompleted;

    /**
     * Scheme and host only, as returned by resolveBaseUrl; it is passed to postPaymentForm for the
     * POST flow.
     */
    private String baseUrl;

    /**
     * Null until initPayment runs; handleUrl, loadPaymentPage and onStart all require it to be
     * non-null.
     */
    private AmazonPay amazonPay;


    /**
     * Turns on cookies for the app and third-party cookies for this WebView, then flushes the
     * store to persistent storage; loadPaymentPage calls it both before and after installing the
     * client.
     */
    public final void enableCookies() {
        //Cookies enabled
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true);
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().acceptCookie();
        CookieManager.getInstance().flush();
    }

    public final String resolveBaseUrl() {
        String url;
        try {
            URL parsedUrl = new URL(Objects.requireNonNull(ConfigHelper.getAppConfig(this)).getBaseUrl());
            url = parsedUrl.getProtocol() + "://" + parsedUrl.getHost();
        } catch (MalformedURLException e) {
            // When the value cannot be parsed as a URL, the configured string is returned
            // unchanged, port and path included.
            url = Objects.requireNonNull(Objects.requireNonNull(ConfigHelper.getAppConfig(this)).getBaseUrl());
        }
        return url;
    }

    /**
     * amazonPay must be assigned before loadPaymentPage, because both the client and the GET/POST
     * choice read it; with no cart item requireNonNull throws here.
     */
    public final void initPayment() {
        Cart cart = Objects.requireNonNull(DbHelper.Companion.getInstance()).findFirstCartItem();
        amazonPay = Objects.requireNonNull(cart).getAmazonPay();

        baseUrl = resolveBaseUrl();
        try {
            loadPaymentPage();
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, so the WebView stays without a page.
            e.printStackTrace();
        }
    }

    /**
     * Reads the cookie header for the URL and writes each name=value pair back to that same URL,
     * then flushes; with no cookies getCookie yields null, parseCookies returns an empty list and
     * only the flush runs.
     */
    public final void copyCookies(String returnUrl) {
        String cookieString = CookieManager.getInstance().getCookie(returnUrl);
        Logger.tag("WPA").log("All the cookies in a string FINISHED");
        for (Pair<String, String> cookie : parseCookies(cookieString)) {
            Logger.tag("WPA").log("FOUND: " + cookie.first);
            CookieManager.getInstance().setCookie(returnUrl, cookie.first + "=" + cookie.second);
        }
        CookieManager.getInstance().flush();
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it splits on ";" into cookies and
     * each cookie at its first "=" into a name/value pair, so a value keeps its own "=" signs.
     */
    public final List<Pair<String, String>> parseCookies(String cookies) {
        List<Pair<String, String>> list = new ArrayList<>();
        if (cookies != null && !TextUtils.isEmpty(cookies)) {
            if (cookies.contains(";")) { // more than one cookie
                // Pieces after the first keep their leading space, so "a=1; b=x=y" yields
                // ("a","1") and (" b","x=y"); a limit of 0 means no limit on pieces.
                String[] cookieParts = new Regex(";")
                        .split(cookies, 0).toArray(new String[0]);
                for (String part : cookieParts) {
                    String[] nameValue = new Regex("=").split(part, 2).toArray(new String[0]);
                    // Pieces with no "=" at all give a one-element array and are skipped.
                    if (nameValue.length > 1) list.add(new Pair<>(nameValue[0], nameValue[1]));
                }
            } else {
                String[] nameValue = new Regex("=").split(cookies, 2).toArray(new String[0]);
                if (nameValue.length > 1) list.add(new Pair<>(nameValue[0], nameValue[1]));
            }
        }
        return list;
    }

    /**
     * Sends the cart id of the first cart item (null when there is no database instance or cart),
     * the label "amazonpay" and an empty string to the navigator, then finishes even when no
     * navigator exists.
     */
    public final void finishPayment() {
        if (!paymentCompleted) {
            // The flag is set before tracking, so any later call returns at once.
            paymentCompleted = true;
            AppNavigator navigator = getNavigator();
            if (navigator != null) {
                DbHelper dbHelper = DbHelper.Companion.getInstance();
                Cart cart = dbHelper != null ? dbHelper.findFirstCartItem() : null;
                navigator.trackPayment(cart != null ? cart.getCartId() : null, "amazonpay", "");
            }
            finish();
        }
    }


    /**
     * Appends the whole cookie header for the URL as one string to the stored set and saves the
     * set back; an identical header already present is not added twice because it is a Set.
     */
    public final void saveAmazonCookie(String newUrl) {
        String cookieString = CookieManager.getInstance().getCookie(newUrl);
        Logger.tag("WPA-AMAZON").log("AMAZON COOKIE SAVE");
        Set<String> storedCookies = CookieProvider.INSTANCE.getAmazonCookies(this);
        Objects.requireNonNull(storedCookies).add(cookieString);
        CookieProvider.INSTANCE.saveAmazonCookies(this, storedCookies);
    }

    /**
     * Allows file and content access but keeps file URLs from reading other origins; the client is
     * installed before any load so the first navigation already passes through it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void loadPaymentPage() throws UnsupportedEncodingException {
        enableCookies();

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowContentAccess(true);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.setWebViewClient(new BaseWebViewClient(this, this) {
            // The return URL itself is never classified. Lists are checked in the order success,
            // failure, cancel, pending, and the first match wins. Success and failure save the
            // cookie and go through finishPayment, whose status check tells them apart.
            // Cancel shows the payment error and closes without tracking. Pending closes silently.
            public final void handleUrl(String url) {
                //AMAZON WEBVIEW INTERCEPTOR
                Objects.requireNonNull(amazonPay);
                if (!Objects.equals(url, amazonPay.getReturnUrl())) {
                    Objects.requireNonNull(amazonPay);
                    for (String aUrl : Objects.requireNonNull(amazonPay.getSuccessUrls())) {
                        Objects.requireNonNull(aUrl);
                        // Within each list the first matching pattern ends the search, and the
                        // return stops the later lists from being checked.
                        if (matchesUrl(aUrl, url)) {
                            saveAmazonCookie(url);
                            finishPayment();
                            return;
                        }
                    }
                    Objects.requireNonNull(amazonPay);
                    for (String aUrl : Objects.requireNonNull(amazonPay.getFailureUrls())) {
                        Objects.requireNonNull(aUrl);
                        if (matchesUrl(aUrl, url)) {
                            saveAmazonCookie(url);
                            finishPayment();
                            return;
                        }
                    }
                    Objects.requireNonNull(amazonPay);
                    for (String aUrl : Objects.requireNonNull(amazonPay.getCancelUrls())) {
                        Objects.requireNonNull(aUrl);
                        if (matchesUrl(aUrl, url)) {
                            AppNavigator navigator = AmazonPaymentActivity.this.getNavigator();
                            if (navigator != null) {
                                navigator.onOrderCompleted(false, null, getString(R.string.error_order_payment));
                            }
                            AmazonPaymentActivity.this.finish();
                            return;
                        }
                    }
                    Objects.requireNonNull(amazonPay);
                    for (String aUrl : Objects.requireNonNull(amazonPay.getPendingUrls())) {
                        Objects.requireNonNull(aUrl);
                        if (matchesUrl(aUrl, url)) {
                            AmazonPaymentActivity.this.finish();
                            return;
                        }
                    }
                }
            }

            // Reads a configured entry in slash-delimited regex form: a trailing "/i" and then a
            // leading "/" are stripped, and the rest is compiled case-insensitive whether or not
            // "/i" was present. find matches anywhere in the URL, so "/pay\/done/i" becomes
            // "pay\/done" and matches a URL ending in "/pay/done?id=1". An invalid pattern throws
            // PatternSyntaxException.
            public final boolean matchesUrl(String configUrl, String currentUrl) {
                String sanitizedUrl = StringsKt.removePrefix(StringsKt.removeSuffix(configUrl, "/i"), "/");
                Pattern pattern = Pattern.compile(sanitizedUrl, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(currentUrl);
                return matcher.find();
            }

            @Override
            public void onPageFinished(@NotNull WebView view, @NotNull String url) {
                super.onPageFinished(view, url);
                Logger.tag("WPA").log("Page finished: " + url);
                copyCookies(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.tag("WPA").log("Page started: " + url);
                // requireNonNull throws if the WebView ever passes a null URL here.
                copyCookies(Objects.requireNonNull(url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(@NotNull WebView view, WebResourceRequest request) {
                // With a null request, String.valueOf turns the null into the text "null", so
                // copyCookies and handleUrl both receive that literal string.
                copyCookies(String.valueOf(request != null ? request.getUrl() : null));

                handleUrl(String.valueOf(request != null ? request.getUrl() : null));

                // The base class still decides whether loading proceeds, even when handleUrl has
                // already called finish.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        enableCookies();

        Objects.requireNonNull(amazonPay);
        // The comparison is exact and case-sensitive, so any other value, null included, falls
        // through to a plain GET of the return URL.
        if (Objects.equals(amazonPay.getHttpMethod(), "POST")) {
            CheckoutApi.INSTANCE.postPaymentForm(this, baseUrl, amazonPay.getReturnUrl(),
                    amazonPay.getParams(), new ResponseCallback<String>() {
                        @Override
                        public void onResult(String result) {
                            if (result != null) {
                                // The return URL is used as base so relative links and cookies
                                // resolve against it; a null response leaves the WebView blank,
                                // and null mime type and encoding leave the WebView defaults in
                                // place.
                                binding.webView.loadDataWithBaseURL(Objects.requireNonNull(amazonPay).getReturnUrl(), result, null, null, null);
                            }
                        }
                    });

        } else {
            binding.webView.loadUrl(Objects.requireNonNull(amazonPay.getReturnUrl()));
        }

    }

    /**
     * The binding must exist before initPayment, which configures and loads its WebView.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inflate view
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_payment);

        setBackButton(binding.toolbar);
        binding.toolbar.setTitle(R.string.payment);

        initPayment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from the background; if initPayment failed before
        // setting amazonPay, requireNonNull throws here.
        CookieProvider.INSTANCE.restoreAmazonCookies(this, Objects.requireNonNull(amazonPay).getReturnUrl());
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
