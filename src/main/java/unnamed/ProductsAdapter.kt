/*
 * Supplies BaseProductsAdapter with data-bound item_product cells. bindProduct fills the name,
 * formats the price with CartItemViewModel.formatPrice and sets the image, and a tap opens the
 * product through the fragment when its id is non-null. The wishlist icon is shown or hidden by
 * WishlistFragment.iconShown, and a tap on it asks WishlistFragment.toggle for the opposite of the
 * product's flag.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity

/**
 * The product list's grid: each cell shows a product's image, name and price and opens its page; a
 * signed-in customer's cell also shows the wishlist icon, whose tap adds or removes the product.
 */
class ProductsAdapter(private val fragment: ProductsFragment, private val activity: BaseActivity) : BaseProductsAdapter() {

    private class ProductHolder(val binding: ItemProductBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createProductHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ProductHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_product, parent, false))

    override fun bindProduct(holder: RecyclerView.ViewHolder, product: Product) {
        /**
         * The cast holds for holders made by createProductHolder; any other holder type throws
         * ClassCastException.
         */
        val binding = (holder as ProductHolder).binding
        binding.productName.text = product.name
        binding.productPrice.text = CartItemViewModel.formatPrice(activity, product.price)
        /**
         * A null or empty URL gets the placeholder resource directly. Otherwise Glide loads the
         * URL and shows the same placeholder until the image arrives.
         */
        if (product.imageUrl.isNullOrEmpty()) binding.productImage.setImageResource(R.drawable.ic_product_placeholder)
        else Glide.with(activity).load(product.imageUrl).placeholder(R.drawable.ic_product_placeholder).into(binding.productImage)
        binding.root.setOnClickListener { product.id?.let { fragment.openProduct(it) } }
        val wishlist = WishlistFragment.iconShown(activity)
        binding.productWishlist.visibility = if (wishlist) View.VISIBLE else View.GONE
        BindingUtils.setWishlistImage(binding.productWishlist, product.isWishlist)
        /**
         * The flag is read at tap time, so a product whose isWishlist is false is asked to be
         * added, and one that is true to be removed.
         */
        binding.productWishlist.setOnClickListener { WishlistFragment.toggle(activity, product, !product.isWishlist, null) }
    }
}
