package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import java.util.WeakHashMap

/** Switches read from the app config and the device. */
object FeatureFlags {
    private val fontListeners = WeakHashMap<View, (String) -> Unit>()

    /** The app is shown in its dark (night) mode. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The shop's config offers the dark theme. */
    @JvmStatic
    fun isThemeEnabled(context: Context): Boolean = ConfigHelper.getAppConfig(context)?.darkThemeEnabled == true

    /** The listener hears the new font family when the stored config changes it. */
    @JvmStatic
    fun addOnFontChangeListener(view: View, listener: (String) -> Unit) {
        synchronized(fontListeners) { fontListeners[view] = listener }
    }

    internal fun onFontChanged(family: String) {
        synchronized(fontListeners) { fontListeners.values.toList() }.forEach { it(family) }
    }
}
