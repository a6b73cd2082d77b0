/*
 * Shared base for the app's activities: onCreate fixes the orientation, creates the navigator and
 * two analytics trackers, registers the activity with the application, colors the status bar and
 * opens a Realm instance that onDestroy closes. Subclasses must call super.onCreate before they
 * use navigator or realm, which stay null until then. The first two setBackButton overloads and
 * onPrepareOptionsMenu tint icons white in night mode and otherwise with the configured palette's
 * icon color. logout and clearGuestSession clear session data, and startTimer's countdown reports
 * expiry through onTimeOut to the navigator.
 */
package com.cynenix.mrshop.base.view

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.utils.LifecycleAwareTimer
import com.hwangjr.rxbus.RxBus
import io.realm.Realm
import unnamed.ActivityUtils
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.AppNavigator
import unnamed.ConfigHelper
import unnamed.FeatureFlags
import unnamed.GdprManager
import unnamed.ResponseCallback
import unnamed.ScreenTracker
import unnamed.ShopifyLoginRepository
import unnamed.StatusBarColors
import unnamed.TimeOutListener

open class BaseActivity: AppCompatActivity(), TimeOutListener {
    private var timer: LifecycleAwareTimer? = null
    var navigator: AppNavigator? = null
        private set
    var analyticsManager: ScreenTracker? = null
        private set
    var facebookAnalyticsManager: AnalyticsTracker? = null
        private set
    var realm: Realm? = null

    fun setBackButton(toolbar: Toolbar?) {
        // Shows the title as well; this is the same as passing true.
        setBackButton(toolbar, true)
    }

    fun setBackButton(toolbar: Toolbar?, displayShowTitleEnabled: Boolean) {
        if (toolbar == null)
            return
        // The toolbar becomes the support action bar first, so the supportActionBar reads below
        // refer to this toolbar.
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(displayShowTitleEnabled)

            val upArrow = toolbar.navigationIcon
            if (upArrow != null) {
                if (FeatureFlags.isNightMode(this)) {
                    upArrow.setTint(ContextCompat.getColor(this,
                            R.color.white))
                } else {
                    val palette = ConfigHelper.getColorPalette(this)
                    // This needs a configured palette whose iconColor is a string Color.parseColor
                    // accepts; otherwise this line throws.
                    upArrow.setTint(Color.parseColor(palette!!.iconColor))
                }
                // The tinted navigation icon is set back as the up indicator so that the tint is
                // what appears.
                supportActionBar!!.setHomeAsUpIndicator(upArrow)
            }
        }
    }

    /**
     * Same as the two-argument overload, but the arrow takes the given color whether or not night
     * mode is on.
     */
    fun setBackButton(toolbar: Toolbar?, displayShowTitleEnabled: Boolean, @ColorInt color: Int) {
        if (toolbar == null)
            return
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(displayShowTitleEnabled)

            val upArrow = toolbar.navigationIcon
            if (upArrow != null) {
                upArrow.setTint(color)
                supportActionBar!!.setHomeAsUpIndicator(upArrow)
            }
        }
    }

    fun setToolbar(toolbar: Toolbar?) {
        if (toolbar == null)
            return
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
    }

    fun clearGuestSession(request: Boolean) {
        // Nothing happens outside a guest session; with request true, consent is checked again and
        // the result is discarded.
        if (ActivityUtils.isGuestSession(this)) {
            ActivityUtils.removePreference(this, "guestEmail")
            ActivityUtils.removePreference(this, "guestId")
            ActivityUtils.removePreference(this, "logged_guest")
            if (request) {
                val gdpr = GdprManager.getInstance()
                gdpr?.checkConsent(this, EmptyBooleanCallback())
            }
        }
    }

    fun logout(goToMainActivity: Boolean) {
        if (FeatureFlags.isShopify()) {
            val repository = ShopifyLoginRepository(this)
            repository.logout(EmptyResultCallback())
        }
        ActivityUtils.clearSession(this)

        Analytics.clearUser(this)

        val cookieManager = CookieManager.getInstance()
        // Passing null means no callback is run when the cookie removal completes.
        cookieManager.removeAllCookies(null)

        var tag = ActivityUtils.getCustomerId(this)
        if (tag != null) {
            if (FeatureFlags.isShopify()) {
                // For Shopify, the id is cut on "/" and first() picks the part used in the tag.
                tag = tag.split("/").first()
            }
            // Example: for a Shopify id "abc/def" the tag becomes "abc", and the unsubscribed
            // topic is "customer_abc".
            FirebaseMessaging.getInstance().unsubscribeFromTopic("customer_$tag")
        }

        if (ConfigHelper.isFacebookLoggedIn(this)) {
            LoginManager.getInstance().logOut()
        }

        // With false, the app restarts once the consent check calls back, whatever the result;
        // both branches force non-null values, so onCreate must have run and a GdprManager
        // instance must exist.
        if (goToMainActivity) {
            navigator!!.navigateHome()
        } else {
            val gdprManager = GdprManager.getInstance()
            gdprManager!!.checkConsent(this, object : ResponseCallback<Boolean?> {
                override fun onResult(result: Boolean?) {
                    val application = application as MrShopApplication
                    application.restartApp()
                }
            })
        }
    }

    fun showSnackbar(view: View?, message: String?) {
        // Both arguments are forced non-null, so a null view or message throws.
        Snackbar.make(view!!, message!!, Snackbar.LENGTH_LONG).show()
    }

    open fun showMessage(message: String?) {
        val view = findViewById<View>(android.R.id.content)
        showSnackbar(view, message)
    }

    fun startTimer(millisInFuture: Long) {
        // Cancelling first means at most one timer started here runs, and each call restarts the
        // countdown from millisInFuture.
        timer?.cancel()
        // It ticks every 1000 ms and gets this activity as its TimeOutListener, so expiry lands in
        // onTimeOut.
        timer = LifecycleAwareTimer(millisInFuture, 1000, this)
        timer?.start()
    }

    fun postEvent(`object`: Any?) {
        // Any exception thrown while posting is printed and swallowed rather than passed to the
        // caller.
        try {
            RxBus.get().post(`object`)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, while tablets follow the sensor.
        requestedOrientation = if (!MrShopApplication.isTablet()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR
        navigator = AppNavigator(this)
        analyticsManager = ScreenTracker(this)
        facebookAnalyticsManager = AnalyticsTracker(this)
        val application = application as MrShopApplication
        // This is paired with removeOpenedActivity in onDestroy, so the application tracks the
        // activities between create and destroy.
        application.addOpenedActivity(this)
        window.statusBarColor = StatusBarColors.forActivity(this)
        realm = Realm.getDefaultInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        val application = application as MrShopApplication
        application.removeOpenedActivity(this)
        // realm!! depends on onCreate having opened it; each activity closes only its own
        // instance.
        realm!!.close()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button only finishes this activity and does not start a parent screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val icon = item.icon
            // In night mode the safe call skips items without an icon; otherwise the null check
            // prevents reading the palette for those items.
            if (FeatureFlags.isNightMode(this)) {
                icon?.setTint(ContextCompat.getColor(this, R.color.white))
            } else if (icon != null) {
                val palette = ConfigHelper.getColorPalette(this)
                icon.setTint(Color.parseColor(palette!!.iconColor))
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onTimeOut() {
        if (navigator != null) {
            navigator!!.handleTimeout()
        }
    }
}
