package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.cynenix.gmsoftair.R

/** The credits' links, each opened in the browser. */
class CreditsViewModel(private val activity: Activity) {

    private fun open(url: Int) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(url))))

    fun openDiscoverCompany() = open(R.string.credits_url_company)

    fun openAppDevelopment() = open(R.string.credits_url_app_development)

    fun openWebsitesCreation() = open(R.string.credits_url_websites)

    fun openDesignECommerce() = open(R.string.credits_url_e_commerce)

    fun openOurApps() = open(R.string.credits_url_our_apps)

    fun openContactUs() = open(R.string.credits_url_contact)

    fun openCreditsRequestQuote() = open(R.string.credits_url_quote)
}
