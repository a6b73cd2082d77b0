/*
 * Supplies the horizontal rows of the home page. HomeCellAdapter draws any list of items as
 * image-and-name cells, taking the name, image url and tap action as functions; the carousel,
 * category and brand adapters only fix those functions and the cell width. HomeProductsAdapter
 * draws products through ItemProductBinding with their formatted price. Both kinds load images
 * through loadHomeImage and send taps to the activity's navigator, and a null navigator makes a
 * tap do nothing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/** A row of the home page's cells, each an image over a name; a tap opens the item. widthDp -1 fills the row. */
open class HomeCellAdapter<T>(private val items: List<T>, private val widthDp: Int, private val name: (T) -> String?,
                              private val image: (T) -> String?, private val open: (T) -> Unit)
    : RecyclerView.Adapter<HomeCellAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.cell_image)!!
        val name: TextView = view.findViewById<TextView>(R.id.cell_name)!!
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_cell, parent, false)
        // Negative widths pass through as layout values, so -1 is MATCH_PARENT; other widths are
        // dp turned into pixels, so 120 dp at density 2.0 gives 240 px.
        view.layoutParams.width = if (widthDp < 0) widthDp else (widthDp * parent.resources.displayMetrics.density).toInt()
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = name(item)
        loadHomeImage(holder.image, image(item), R.drawable.light_placeholder)
        // The listener is set on each bind so a recycled view opens its current item.
        holder.itemView.setOnClickListener { open(item) }
    }
}

/** position is the carousel's row on the home page. */
class CarouselAdapter(activity: BaseActivity, items: List<CarouselItem>, val carouselType: String?, val position: Int) :
    HomeCellAdapter<CarouselItem>(items, 280, { it.title }, { it.imageUrl },
        { openHomeLink(activity, it.linkType, it.linkId, it.title) })

/**
 * Category cells are 120 dp wide, and a tap opens the category with its id and name.
 */
class CategoriesAdapter(activity: BaseActivity, items: List<Category>) :
    HomeCellAdapter<Category>(items, 120, { it.name }, { it.imageUrl }, { activity.navigator?.openCategory(it.id, it.name) })

/** grid: cells fill their column instead of a fixed width. */
class BrandsAdapter(activity: BaseActivity, items: List<Brand>, grid: Boolean = false) :
    HomeCellAdapter<Brand>(items, if (grid) -1 else 120, { it.name }, { it.imageUrl }, { activity.navigator?.openBrand(it.id, it.name) })

/** The products of a home row: in a grid, the first count of them; else all, in a row of fixed-width cells. */
class HomeProductsAdapter(private val activity: BaseActivity, private val items: List<Product>, private val grid: Boolean = false,
                       private val count: Int = 0) : RecyclerView.Adapter<HomeProductsAdapter.Holder>() {

    class Holder(val binding: ItemProductBinding) : RecyclerView.ViewHolder(binding.root)

    // In grid mode count caps the rows: count 4 with 10 products shows 4, and the default count 0
    // shows none.
    override fun getItemCount() = if (grid) minOf(count, items.size) else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding: ItemProductBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_product, parent, false)
        // Grid cells keep the layout's width; row cells get a fixed 160 dp.
        if (!grid) binding.root.layoutParams.width = (160 * parent.resources.displayMetrics.density).toInt()
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = items[position]
        holder.binding.productName.text = product.name
        holder.binding.productPrice.text = CartItemViewModel.formatPrice(activity, product.price)
        loadHomeImage(holder.binding.productImage, product.imageUrl, R.drawable.ic_product_placeholder)
        holder.binding.root.setOnClickListener { activity.navigator?.openProductDetail(product.id) }
    }
}
