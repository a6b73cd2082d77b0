package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.MainActivity
import com.cynenix.mrshop.model.ParcelableCategory
import com.google.gson.JsonObject

/**
 * The catalogue's category tree from the server: the shop's top categories, or those under the
 * "categoryId" argument, each expanding to a "view all" row and its subcategories. A tapped
 * category's products open in the shell, and so do the products that the query box finds, the list
 * of the shop's search page; a subcategory with subcategories of its own opens as the tree's next
 * level.
 */
class CatalogFragment : Fragment(), CategoryClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_catalog, container, false)
        val list = root.findViewById<RecyclerView>(R.id.catalog_list)!!
        val query = root.findViewById<EditText>(R.id.search_query)!!
        query.hint = getString(R.string.search_title, ConfigHelper.getAppConfig(requireContext())?.storeName ?: "")
        query.setOnEditorActionListener { _, _, _ ->
            val words = query.text.toString().trim()
            if (words.isNotEmpty()) showProducts("productsWebPath", "search?s=" + Uri.encode(words), words)
            true
        }
        // The top level starts the category stack over, e.g. when the drawer opens it from a list.
        if (arguments == null) (requireActivity() as MainActivity).run { while (peekCategory() != null) popCategory() }
        ProductApi.getCategories(requireContext(), object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                val level = if (result == null) null else level(result, arguments?.getString("categoryId"))
                if (level != null && isAdded) list.adapter = ExpandableCategoryAdapter(parents(level), this@CatalogFragment)
            }
        })
        return root
    }

    /**
     * A category with subcategories lists itself first, as its "view all" row; one without gets an empty list.
     * A deeper level lists its own category first, as a row without subcategories, for its own products.
     */
    private fun parents(root: JsonObject): ArrayList<ExpandableCategory> {
        val parents = ArrayList<ExpandableCategory>()
        if (arguments != null) parents.add(ExpandableCategory(ParcelableCategory(root["id"].asString, root["name"].asString, false), emptyList()))
        for (element in root.getAsJsonArray("children")) {
            val json = element.asJsonObject
            val category = category(json)
            val children = json.getAsJsonArray("children").map { category(it.asJsonObject) }
            parents.add(ExpandableCategory(category, if (children.isEmpty()) children else listOf(category) + children))
        }
        return parents
    }

    private fun category(json: JsonObject) =
        ParcelableCategory(json["id"].asString, json["name"].asString, json.getAsJsonArray("children").size() > 0)

    /** The category of the tree whose id is given, the tree's root for none. */
    private fun level(root: JsonObject, id: String?): JsonObject? =
        if (id == null || id == root["id"].asString) root
        else root.getAsJsonArray("children").firstNotNullOfOrNull { level(it.asJsonObject, id) }

    override fun onCategoryClick(id: String, name: String?, hasChildren: Boolean) =
        if (hasChildren) show(CatalogFragment(), "categoryId", id, name ?: "") else showProducts("categoryId", id, name ?: "")

    private fun showProducts(key: String, id: String, name: String) = show(ProductsFragment(), key, id, name)

    /** The level or list that the argument names goes on the category stack, so that back comes up to the tree. */
    private fun show(fragment: Fragment, key: String, id: String, name: String) {
        val activity = requireActivity() as MainActivity
        activity.pushCategory(id, name)
        activity.setTitle(name)
        fragment.arguments = Bundle().apply { putString(key, id) }
        activity.showFragment(fragment)
    }

    /** Back from the tree's top level leaves the app's home; from a deeper one it comes up a level. */
    fun onBack() {
        if (arguments == null) requireActivity().finish() else up(requireActivity() as MainActivity)
    }

    companion object {
        /** The shown level or list leaves the category stack for the tree's level that it is on. */
        @JvmStatic
        fun up(activity: MainActivity) {
            activity.popCategory()
            val parent = activity.peekCategory()
            activity.setTitle(parent?.second ?: activity.getString(R.string.catalog))
            activity.showFragment(CatalogFragment().apply { if (parent != null) arguments = Bundle().apply { putString("categoryId", parent.first) } })
        }
    }
}
