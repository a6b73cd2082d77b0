/*
 * Builds the home page list from the sections in the local database, paired into rows by pairs,
 * then asks the server for the home data. If it answers while the fragment is still attached, the
 * stored reward bundles are cleared and the reward group request runs with the reply. That
 * request's callback rereads sections() and hands fresh pairs to the adapter.
 */
package unnamed

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

/** The shop's home page: the sections kept from the last visit, then the server's, which replace them. */
open class HomeFragment : Fragment() {
    private var adapter: HomeSectionAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_home, container, false) as RecyclerView
        val activity = requireActivity() as BaseActivity
        list.layoutManager = LinearLayoutManager(activity)
        adapter = HomeSectionAdapter(activity, pairs(sections()))
        list.adapter = adapter
        ApiRepository.INSTANCE.loadHome(activity, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // A null reply or a detached fragment leaves the stored sections on screen.
                if (result == null || !isAdded) return
                DbHelper.getInstance()!!.clearRewardsBundlesAsync()
                DbHelper.getInstance()!!.requestRewardGroup(activity, result, object : ResponseCallback<RewardsBundle> {
                    override fun onResult(result: RewardsBundle?) {
                        // The bundle itself is unused; only the completion matters, after which
                        // the database is read again.
                        if (isAdded) adapter?.setHomeSectionPairs(pairs(sections()))
                    }
                })
            }
        })
        return list
    }

    /** The sections that the page shows, in order. */
    protected open fun sections(): List<HomeSection> = DbHelper.getInstance()!!.findAllHomeSections()

    companion object {
        /** One row per section, in weight order, but two half banners in a row share one. */
        @JvmStatic
        fun pairs(sections: List<HomeSection>): List<Pair<HomeSection, HomeSection?>> {
            val rows = ArrayList<Pair<HomeSection, HomeSection?>>()
            var i = 0
            while (i < sections.size) {
                val second = sections.getOrNull(i + 1)
                // Example: half banners A, B and C, then a carousel D, give rows (A,B), (C,null)
                // and (D,null), because C has no half banner after it.
                if (isHalfBanner(sections[i]) && second != null && isHalfBanner(second)) {
                    rows.add(Pair(sections[i], second))
                    i += 2
                } else {
                    rows.add(Pair(sections[i], null))
                    i++
                }
            }
            return rows
        }

        // A null variant counts as not half.
        private fun isHalfBanner(section: HomeSection) = section.type == "BANNER" && section.variant?.endsWith("_HALF") == true
    }
}
