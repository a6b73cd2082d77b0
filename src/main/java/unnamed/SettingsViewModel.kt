package unnamed

import android.content.Intent
import android.net.Uri
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** The settings menu: which rows it offers, and what each row opens. */
class SettingsViewModel(private val activity: BaseActivity) {

    /** The shop offers more than one language. */
    fun isLanguageSelectable(): Boolean = (DbHelper.getInstance()!!.findAllLanguages()?.size ?: 0) > 1

    /** The shop sells in more than one currency. */
    fun isCurrencySelectable(): Boolean = (ConfigHelper.getAppConfig(activity)?.currencies()?.size ?: 0) > 1

    fun openLanguages() = activity.navigator?.openLanguage()

    fun openCurrencies() = activity.navigator?.openCurrency()

    fun openTheme() = activity.navigator?.openTheme()

    fun openCredits() = activity.navigator?.openCredits()

    /** The app's page in the store. */
    fun leaveReview() = activity.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))

    fun shareApp() {
        val link = "https://play.google.com/store/apps/details?id=" + activity.packageName
        val text = activity.getString(R.string.share_app_text, ConfigHelper.getAppConfig(activity)?.storeName, link)
        activity.startActivity(Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
            activity.getString(R.string.share_app)))
    }
}
