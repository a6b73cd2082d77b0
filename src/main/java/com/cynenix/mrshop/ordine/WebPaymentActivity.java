/*
 * Shows a checkout payment page in a WebView and turns the pages it reaches into an order result.
 * onCreate reads a serialized PaymentOrder from the intent, works out a scheme-plus-host base URL,
 * seeds cookies for the payment URL and then configures the WebView. The WebView either loads the
 * order URL directly or, for the POST method, loads HTML returned by posting the order's form
 * data. Each URL passed to shouldOverrideUrlLoading is tested against the order's success, error
 * and cancel patterns, and the result is reported to the navigator before the screen finishes. The
 * cookies stored for each visited URL are read and written back on page start, page finish and
 * navigation.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import unnamed.ActivityWebPaymentBinding;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.BaseWebViewClient;
import unnamed.Cart;
import unnamed.AppNavigator;
import unnamed.ConfigHelper;
import unnamed.CookieProvider;
import unnamed.DbHelper;
import unnamed.CheckoutApi;
import unnamed.Logger;
import unnamed.PaymentOrder;
import unnamed.ResponseCallback;
import unnamed.ScreenTracker;
import unnamed.WebViewErrorListener;

/**
 * Implements WebViewErrorListener so the WebView client it installs can report load errors, which
 * end the screen as a failed order.
 */
public final class WebPaymentActivity extends BaseActivity implements WebViewErrorListener {

   /**
    * Set in onCreate, and every other method uses it without a null check, so none of them may run
    * before setContentView.
    */
   @Nullable
   private ActivityWebPaymentBinding binding;
   @Nullable
   private String baseUrl;
   /**
    * Comes from the "paymentOrder" intent extra and is dereferenced without a check in setup,
    * cookie seeding and URL handling, so that extra must be present.
    */
   @Nullable
   private PaymentOrder paymentOrder;
   /**
    * Lets completePayment run its status check and callbacks at most once, even if several
    * navigations match a success pattern.
    */
   private boolean paymentCompleted;

   /**
    * Turns on third-party cookies for this WebView, file-scheme cookies and cookies in general,
    * then flushes the store; it is called in onCreate and twice more in setupWebView.
    */
   private final void setupCookies() {
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.binding.webView, true);
      CookieManager.setAcceptFileSchemeCookies(true);
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().acceptCookie();
      CookieManager.getInstance().flush();
   }

   private final String resolveBaseUrl() {
      AppConfig config;
      try {
         config = ConfigHelper.getAppConfig(this);
         String configUrl = config.getBaseUrl();
         URL url = new URL(configUrl);
         return url.getProtocol() + "://" + url.getHost();
      } catch (MalformedURLException e) {
         config = ConfigHelper.getAppConfig(this);
         return config.getBaseUrl();
      }
   }

   /**
    * Reads the cookie header held for the URL and sets each name=value pair again on that same
    * URL, then flushes; a null header parses to no pairs, so nothing is written.
    */
   private final void syncCookies(String url) {
      String cookiesWebViewInitial = CookieManager.getInstance().getCookie(url);
      Logger.tag("WPA").log("All the cookies in a string FINISHED");
      Iterable<Pair<String, String>> cookiePairs = this.parseCookies(cookiesWebViewInitial);
      Iterator<Pair<String, String>> iterator = cookiePairs.iterator();

      while(iterator.hasNext()) {
         Pair<String, String> pair = iterator.next();
         Logger.tag("WPA").log("FOUND: " + pair.first);
         CookieManager.getInstance().setCookie(url, pair.first + "=" + pair.second);
      }

      CookieManager.getInstance().flush();
   }

   /**
    * Splits the header on ";" and each piece on "=", keeping the first two parts with no trimming,
    * so "a=1; b=2" gives ("a","1") and (" b","2"); "t=x=y" gives ("t","x"), and a piece with no
    * "=" is skipped.
    */
   private final List<Pair<String,String>> parseCookies(String cookies) {
      List cookiesList = (List)(new ArrayList());
      if (cookies != null && !TextUtils.isEmpty(cookies)) {
         if (cookies.contains(";")) {
            String[] cookieArray = (String[]) (new Regex(";")).split(cookies, 0).toArray(new String[0]);

            for(String cookie : cookieArray) {
               String[] keyValue = (String[]) (new Regex("=")).split(cookie, 0).toArray(new String[0]);
               if (keyValue.length > 1) {
                  cookiesList.add(new Pair(keyValue[0], keyValue[1]));
               }
            }
         } else {
            // A header with no ";" holds at most one pair and goes through the same key/value
            // split.
            String[] keyValue = (String[])(new Regex("=")).split(cookies, 0).toArray(new String[0]);
            if (keyValue.length > 1) {
               cookiesList.add(new Pair(keyValue[0], keyValue[1]));
            }
         }
         return cookiesList;
      } else {
         return cookiesList;
      }
   }

   /**
    * Sends the id of the first cart in the local database to the checkout API's payment status
    * check and reports the result from its callback.
    */
   private final void completePayment() {
      if (!this.paymentCompleted) {
         this.paymentCompleted = true;
         CheckoutApi featureInitializer = CheckoutApi.INSTANCE;
         DbHelper dbHelper = DbHelper.Companion.getInstance();
         Cart cartSaved = dbHelper.findFirstCartItem();
         String cartIdSaved = cartSaved.getCartId();
         featureInitializer.checkPaymentStatus(this, cartIdSaved, new ResponseCallback<String>() {
            @Override
            public void onResult(@Nullable String error) {
               AppNavigator navigator;
               // A non-empty callback string gives true and is also passed on as the message; null
               // or empty gives false with a null message.
               boolean result = !TextUtils.isEmpty(error);
               if ((navigator = WebPaymentActivity.this.getNavigator()) != null) {
                  navigator.onOrderCompleted(result, (String)null, error);
               }

               // Each tracker reads the first cart from the database again after the status call
               // and pairs it with the order id from paymentOrder.
               ScreenTracker screenTracker = WebPaymentActivity.this.getAnalyticsManager();
               if (screenTracker != null) {
                  DbHelper screenDbHelper = DbHelper.Companion.getInstance();
                  Cart cartFinal = screenDbHelper.findFirstCartItem();
                  PaymentOrder order = WebPaymentActivity.this.paymentOrder;
                  screenTracker.trackPurchase(cartFinal, order.getOrderId());
               }

               AnalyticsTracker analyticsTracker = WebPaymentActivity.this.getFacebookAnalyticsManager();
               if (analyticsTracker != null) {
                  DbHelper trackerDbHelper = DbHelper.Companion.getInstance();
                  Cart trackedCart = trackerDbHelper.findFirstCartItem();
                  PaymentOrder trackedOrder = WebPaymentActivity.this.paymentOrder;
                  analyticsTracker.track(trackedCart, trackedOrder.getOrderId());
               }

               // Finishes only after the navigator and both trackers have been called.
               WebPaymentActivity.this.finish();
            }
         });
      }

   }

   @SuppressLint({"SetJavaScriptEnabled"})
   private final void setupWebView() throws UnsupportedEncodingException {
      this.setupCookies();
      this.binding.webView.getSettings().setJavaScriptEnabled(true);
      this.binding.webView.getSettings().setDomStorageEnabled(true);
      this.binding.webView.getSettings().setAllowFileAccess(true);
      this.binding.webView.getSettings().setAllowContentAccess(true);
      this.binding.webView.getSettings().setAllowFileAccessFromFileURLs(true);
      this.binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
      this.binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.binding.webView.setWebViewClient(new BaseWebViewClient((BaseActivity)this, (WebViewErrorListener) this) {
         // Ignores the order URL itself; otherwise success patterns are checked first, then error,
         // then cancel, and the first match wins and returns.
         private final void handleUrl(String url) {
            if (!Intrinsics.areEqual(url, paymentOrder.getUrl())) {
               List<String> successUrls = WebPaymentActivity.this.paymentOrder.getSuccessUrls();
               for (String successUrl : successUrls) {
                  if (this.matchesUrl(successUrl, url)) {
                     WebPaymentActivity.this.completePayment();
                     return;
                  }
               }

               List<String> errorUrls = WebPaymentActivity.this.paymentOrder.getErrorUrls();
               for (String errorUrl : errorUrls) {
                  if (this.matchesUrl(errorUrl, url)) {
                     AppNavigator navigator;
                     if ((navigator = WebPaymentActivity.this.getNavigator()) != null) {
                        // An error match reports failure with the localized payment error text and
                        // does not ask the checkout API.
                        navigator.onOrderCompleted(false, (String)null, WebPaymentActivity.this.getString(R.string.error_order_payment));
                     }

                     WebPaymentActivity.this.finish();
                     return;
                  }
               }

               List<String> cancelUrls = WebPaymentActivity.this.paymentOrder.getCancelUrls();
               for (String cancelUrl : cancelUrls) {
                  if (this.matchesUrl(cancelUrl, url)) {
                     // A cancel match only closes the screen and tells the navigator nothing.
                     WebPaymentActivity.this.finish();
                     return;
                  }
               }
            }
         }

         // Turns a "/regex/i" pattern into a case-insensitive regex and tests the url against it
         private final boolean matchesUrl(String pattern, String url) {
            // Strips a trailing "/i" and then a leading "/", so "/checkout\/ok/i" becomes
            // "checkout\/ok"; matching is case-insensitive even without "/i", and find accepts a
            // match anywhere in the URL.
            pattern = StringsKt.removePrefix(StringsKt.removeSuffix(pattern, "/i"), "/");
            return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(url).find();
         }

         @Override
         public void onPageFinished(@NotNull WebView view, @NotNull String url) {
            super.onPageFinished(view, url);
            Logger.tag("WPA").log("Page finished: " + url);
            // Rewrites the cookies for the URL each time a page finishes loading.
            WebPaymentActivity.this.syncCookies(url);
         }

         @Override
         public void onPageStarted(@NotNull WebView view, @NotNull String url, @Nullable Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.tag("WPA").log("Page started: " + url);
            WebPaymentActivity.this.syncCookies(url);
         }

         @Override
         public boolean shouldOverrideUrlLoading(@NotNull WebView view, @Nullable WebResourceRequest request) {
            WebPaymentActivity activity = WebPaymentActivity.this;
            String requestUrl = request.getUrl().toString();
            activity.syncCookies(requestUrl);
            String loadingUrl = request.getUrl().toString();
            this.handleUrl(loadingUrl);
            // Whether loading goes on is left to the base client, even when handleUrl has already
            // called finish.
            return super.shouldOverrideUrlLoading(view, request);
         }
      });
      this.addPaymentCookies();
      this.setupCookies();
      // The method must equal "POST" exactly, case included; any other value loads the order URL
      // with a plain load.
      if (Intrinsics.areEqual(this.paymentOrder.getMethod(), "POST")) {
         CheckoutApi featureInitializer = CheckoutApi.INSTANCE;
         String paymentUrl = this.paymentOrder.getUrl();
         featureInitializer.postPaymentForm(this, this.baseUrl, paymentUrl, this.paymentOrder.getPostData(), new ResponseCallback<String>() {
            @Override
            public void onResult(@Nullable String res) {
               if (res != null) {
                  // Uses the order URL as base so relative links in the returned HTML resolve
                  // against the payment site; a null response leaves the WebView without content.
                  WebPaymentActivity.this.binding.webView.loadDataWithBaseURL(WebPaymentActivity.this.paymentOrder.getUrl(), res, (String)null, (String)null, (String)null);
               }

            }
         });
      } else {
         this.binding.webView.loadUrl(this.paymentOrder.getUrl());
      }

   }

   /**
    * Picks the Amazon cookie set when the order URL contains "amazonpay" and the default set
    * otherwise, and sets each string as a cookie on the order URL.
    */
   public final void addPaymentCookies() {
      String paymentUrl = this.paymentOrder.getUrl();
      Set<String> cookiesPayment;
      if (paymentUrl.contains("amazonpay")) {
         cookiesPayment = CookieProvider.INSTANCE.getAmazonCookies(this);
      } else {
         cookiesPayment = CookieProvider.INSTANCE.getDefaultCookies(this);
      }

      Iterator<String> iterator = cookiesPayment.iterator();

      while(iterator.hasNext()) {
         String cookie = iterator.next();
         CookieManager.getInstance().setCookie(this.paymentOrder.getUrl(), cookie);
         Logger.tag("WPA").log("COOKIE RETRIEVED");
      }

   }

   @Override
   @SuppressLint({"JavascriptInterface"})
   public void onCreate(@Nullable Bundle paramBundle) {
      super.onCreate(paramBundle);
      // The binding must be stored before the toolbar and WebView are touched.
      ActivityWebPaymentBinding contentBinding = (ActivityWebPaymentBinding)DataBindingUtil.setContentView(this, R.layout.activity_web_payment);
      this.binding = contentBinding;
      this.setBackButton(this.binding.toolbar);
      this.binding.toolbar.setTitle(R.string.payment);
      // paymentOrder has to be read before addPaymentCookies and setupWebView, which both
      // dereference it.
      this.paymentOrder = (PaymentOrder)this.getIntent().getSerializableExtra("paymentOrder");
      this.baseUrl = this.resolveBaseUrl();
      this.addPaymentCookies();
      this.setupCookies();

      try {
         // An UnsupportedEncodingException is only printed, and the screen stays open.
         this.setupWebView();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onWebViewErrorReceived(@Nullable String error) {
      // Any WebView error is reported as a failed order carrying the error text, and the screen
      // then closes.
      AppNavigator navigator = this.getNavigator();
      if (navigator != null) {
         navigator.onOrderCompleted(false, null, error);
      }

      this.finish();
   }
}
