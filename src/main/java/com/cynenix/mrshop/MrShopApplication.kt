/*
 * Starts the process: onCreate records the application in the companion's instance field,
 * initialises Realm, hands the default Realm to DbHelper and then applies the night mode.
 * Activities register through addOpenedActivity and removeOpenedActivity, which lets restartApp
 * finish all of them before relaunching the splash screen. The companion's static helpers read
 * instance, so they work only after onCreate has run.
 */
package com.cynenix.mrshop

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.cynenix.mrshop.base.view.DrawerMainActivity
import com.cynenix.mrshop.base.view.SplashScreenActivity
import com.cynenix.mrshop.base.view.TabbedMainActivity
import io.realm.Realm
import unnamed.ConfigHelper
import unnamed.DbHelper
import unnamed.FeatureFlags

class MrShopApplication : Application() {
    private val openedActivities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        Realm.init(this)
        // Realm.init must come before Realm.getDefaultInstance, which needs the initialised
        // library. The !! makes a missing DbHelper instance fail at startup.
        DbHelper.getInstance()!!.setRealm(Realm.getDefaultInstance())
        setCurrentTheme()
    }

    fun addOpenedActivity(activity: Activity) {
        openedActivities.add(activity)
    }

    fun removeOpenedActivity(activity: Activity) {
        openedActivities.remove(activity)
    }

    /** Closes every open screen and starts again from the splash screen. */
    fun restartApp() {
        // The loop iterates over a copy, so the list can change while the activities finish.
        openedActivities.toList().forEach { it.finish() }
        startActivity(Intent(this, SplashScreenActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Light, dark or the system's mode as chosen (1, 2, 3); light when the shop has no dark theme. */
    fun setCurrentTheme() {
        // A stored theme mode outside 1 and 2, such as 0, also follows the system. With the
        // dark-theme flag off, every stored value gives light mode.
        val mode = if (!FeatureFlags.isDarkThemeEnabled(this)) AppCompatDelegate.MODE_NIGHT_NO
        else when (ConfigHelper.getThemeMode(this)) {
            1 -> AppCompatDelegate.MODE_NIGHT_NO
            2 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        // The mode is compared first, so an unchanged mode is never set again.
        if (AppCompatDelegate.getDefaultNightMode() != mode) AppCompatDelegate.setDefaultNightMode(mode)
    }

    companion object {
        /**
         * Reading instance before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MrShopApplication

        @JvmStatic
        fun getStaticApplicationContext(): Context = instance

        @JvmStatic
        fun isTablet(): Boolean = instance.resources.configuration.smallestScreenWidthDp >= 600

        /**
         * Only landscape is excluded, so a square or undefined orientation counts as portrait.
         */
        @JvmStatic
        fun isPortrait(): Boolean = instance.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

        /** The home shell that the shop's config names: tabbed, or the drawer. */
        @JvmStatic
        fun mainActivityClass(): Class<out Activity> =
            if (ConfigHelper.getAppConfig(instance)?.homeLayout == "tabbed") TabbedMainActivity::class.java
            else DrawerMainActivity::class.java
    }
}
