/*
 * A paging product grid: subclasses create and bind the product rows, addProducts appends a page
 * at the end, and showFooter and hideFooter add or drop one loading row after the last product.
 * The footer flag and items decide the row count and each row's type, so every position below
 * items.size is a product and the one past it is the footer. clearItems empties both and redraws.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R

/** A product grid (view type 1) with a loading footer (type 2) under the last product. */
abstract class BaseProductsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<Product> = ArrayList()
    private var footer = false

    protected abstract fun createProductHolder(parent: ViewGroup): RecyclerView.ViewHolder

    protected abstract fun bindProduct(holder: RecyclerView.ViewHolder, product: Product)

    override fun getItemCount(): Int = items.size + if (footer) 1 else 0

    /**
     * With 3 products and the footer shown, positions 0 to 2 are TYPE_PRODUCT and position 3 is
     * TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_PRODUCT else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_PRODUCT) createProductHolder(parent)
        else object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_loading_footer, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) bindProduct(holder, items[position])
    }

    /** The products go in at positionStart, the end of the list. */
    fun addProducts(products: List<Product>, positionStart: Int) {
        items.addAll(products)
        notifyItemRangeInserted(positionStart, products.size)
    }

    fun clearItems() {
        items.clear()
        footer = false
        notifyDataSetChanged()
    }

    fun showFooter() {
        if (footer) return
        footer = true
        // The footer sits at index items.size, just past the last product; the early return keeps
        // a second footer from being announced.
        notifyItemInserted(items.size)
    }

    fun hideFooter() {
        if (!footer) return
        footer = false
        notifyItemRemoved(items.size)
    }

    /** The listed product with the same id takes the new one's place. */
    fun updateProduct(product: Product?) {
        // A null product matches nothing, so the index stays -1 and the method returns before the
        // !! below.
        val index = items.indexOfFirst { product != null && it.id == product.id }
        if (index < 0) return
        items[index] = product!!
        notifyItemChanged(index)
    }

    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_FOOTER = 2
    }
}
