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
 * The catalogue's category tree from the server: the shop's top categories, each expanding to a
 * "view all" row and its subcategories. A tapped category's products open in the shell, and so do
 * the products that the query box finds, the list of the shop's search page.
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
        ProductApi.getCategories(requireContext(), object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                if (result != null && isAdded) list.adapter = ExpandableCategoryAdapter(parents(result), this@CatalogFragment)
            }
        })
        return root
    }

    /** A category with subcategories lists itself first, as its "view all" row; one without gets an empty list. */
    private fun parents(root: JsonObject): ArrayList<ExpandableCategory> {
        val parents = ArrayList<ExpandableCategory>()
        for (element in root.getAsJsonArray("children")) {
            val json = element.asJsonObject
            val category = category(json)
            val children = json.getAsJsonArray("children").map { category(it.asJsonObject) }
            parents.add(ExpandableCategory(category, if (children.isEmpty()) children else listOf(category) + children))
        }
        return parents
    }

    private fun category(json: JsonObject) = ParcelableCategory(json["id"].asString, json["name"].asString)

    override fun onCategoryClick(id: String, name: String?, hasChildren: Boolean) =
        showProducts("categoryId", id, name ?: "")

    /** The list that the argument names goes on the category stack, so that back comes up to the tree. */
    private fun showProducts(key: String, id: String, name: String) {
        val activity = requireActivity() as MainActivity
        activity.pushCategory(id, name)
        activity.setTitle(name)
        val products = ProductsFragment()
        products.arguments = Bundle().apply { putString(key, id) }
        activity.showFragment(products)
    }

    /** Back from the tree's top level leaves the app's home. */
    fun onBack() {
        requireActivity().finish()
    }
}
