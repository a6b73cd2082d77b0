/*
 * Shows the info menu as one list. Five fixed rows for account, follow us, stores, customer
 * service and settings appear at once, and the shop's CMS pages are put in front of them once they
 * load. A page row, or a page id passed in the fragment's arguments, goes through showPage, which
 * fetches the page and shows its HTML content in a dialog. Follow us, stores and customer service
 * start activities by class name; account and settings go through the activity's navigator.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.push_notifications.NotificationActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The shop's information: its pages (CMS), the account (login or profile), follow us, the stores, customer service and the settings. */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = FollowUsAdapter()
        val list = view.findViewById<RecyclerView>(R.id.info_list)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The account row checks the login state at tap time, so it opens the profile or the login
        // screen according to the state at that moment.
        val entries = listOf(
            FollowUsItem(R.drawable.ic_profile_white_24dp, getString(R.string.info_account), onItemClicked = {
                (activity as BaseActivity).navigator?.let { if (ActivityUtils.isLoggedIn(activity)) it.openProfile() else it.openLogin() } }),
            FollowUsItem(R.drawable.ic_share_white_24dp, getString(R.string.follow_us), onItemClicked = { open("com.cynenix.mrshop.info.FollowUsActivity") }),
            FollowUsItem(R.drawable.ic_map_marker_outline_24dp, getString(R.string.stores), onItemClicked = { open("com.cynenix.mrshop.info.store.view.MultipleStoresActivity") }),
            FollowUsItem(R.drawable.ic_email_outline_24dp, getString(R.string.customer_service), onItemClicked = { open("com.cynenix.mrshop.settings.view.CustomerServiceActivity") }),
            FollowUsItem(R.drawable.ic_info_outline_white_24dp, getString(R.string.settings), onItemClicked = { (activity as BaseActivity).navigator?.openSettings() }))
        adapter.setItems(entries, 0)
        ApiRepository.INSTANCE.loadCmsPages(requireContext(), object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                // A failed load or a detached fragment keeps the five fixed rows.
                if (!isAdded || result == null) return
                // Each page must carry an integer id and a string title; the id is captured for
                // its row's tap.
                val pages = result.map { page ->
                    val id = page.asJsonObject.get("id").asInt
                    FollowUsItem(R.drawable.ic_file_outline_24dp, page.asJsonObject.get("title").asString, onItemClicked = { showPage(id) })
                }
                adapter.setItems(pages + entries, 0)
            }
        })
        // A notification's page, named by its id (NotificationActivity.route), opens once.
        if (savedInstanceState == null) arguments?.getString(NotificationActivity.ID_CMS)?.let { showPage(it.toIntOrNull() ?: 0) }
    }

    /**
     * Targets the activity by its class name inside this app's package, through
     * Intent.setClassName with the context.
     */
    private fun open(className: String) = startActivity(Intent().setClassName(requireContext(), className))

    /** The page's text in a dialog. */
    private fun showPage(id: Int) {
        ApiRepository.INSTANCE.loadCmsPage(requireContext(), id, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                if (!isAdded) return
                // No reply, or a reply without a content field, shows only the page error message.
                if (result == null || !result.has("content")) {
                    AlertDialog.Builder(requireContext()).setMessage(R.string.info_page_error).setPositiveButton(android.R.string.ok, null).show()
                    return
                }
                // The content is HTML, rendered in legacy mode, which separates block elements
                // with blank lines.
                AlertDialog.Builder(requireContext()).setTitle(result.get("title").asString)
                    .setMessage(HtmlCompat.fromHtml(result.get("content").asString, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    .setPositiveButton(android.R.string.ok, null).show()
            }
        })
    }
}
