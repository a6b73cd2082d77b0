/*
 * Shows the wishlist's products in a list, first from the copy stored in Realm and then, for a
 * signed-in user, from the server's reply, which replaces the stored copy before it is shown. The
 * companion's toggle sends an add or remove request, marks the product, replaces the stored
 * wishlist with the server's reply, posts the product on the bus and then hands the saved wishlist
 * to its caller. save is the step both paths share, and it also refreshes the badge count. Tapping
 * a row opens the product page, and tapping its icon removes that product and redraws the list
 * from the saved result.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject
import com.hwangjr.rxbus.RxBus

/** The customer's wishlist: the stored products, refreshed from the server; each opens its page or is removed. */
class WishlistFragment : Fragment() {
    /**
     * Backing list for the adapter; show empties and refills it, so it mirrors the last wishlist
     * passed to show.
     */
    private val products = ArrayList<Product>()
    private var list: RecyclerView? = null
    private var empty: TextView? = null

    /**
     * Casts the host on each use, so the fragment works only inside a BaseActivity.
     */
    private val base get() = activity as BaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wishlist, container, false)
        list = view.findViewById(R.id.wishlist_list)
        empty = view.findViewById(R.id.wishlist_empty)
        list!!.layoutManager = LinearLayoutManager(context)
        list!!.adapter = Adapter()
        return view
    }

    override fun onResume() {
        super.onResume()
        // The stored copy comes first, so the list fills without waiting for the network; a
        // missing record (null) shows the empty text.
        show(base.realm?.where(Wishlist::class.java)?.findFirst())
        if (ActivityUtils.isLoggedIn(base)) {
            ShopApi.getWishlist(base, object : ResponseCallback<JsonObject> {
                override fun onResult(result: JsonObject?) {
                    // isAdded drops replies that arrive after the fragment has left its activity;
                    // a null reply leaves the stored list on screen.
                    if (result != null && isAdded) save(base, result) { show(it) }
                }
            })
        }
    }

    /**
     * Example: a wishlist with 2 products gives 2 rows and hides the empty text; a null wishlist,
     * or a null product list, gives 0 rows and shows it.
     */
    private fun show(wishlist: Wishlist?) {
        products.clear()
        wishlist?.products?.let { products.addAll(it) }
        list?.adapter?.notifyDataSetChanged()
        empty?.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val product = products[position]
            val row = holder.itemView
            row.findViewById<TextView>(R.id.product_name)!!.text = product.name
            row.findViewById<TextView>(R.id.product_price)!!.text = CartItemViewModel.formatPrice(base, product.price)
            val image = row.findViewById<ImageView>(R.id.product_image)!!
            if (product.imageUrl.isNullOrEmpty()) image.setImageResource(R.drawable.ic_product_placeholder)
            else Glide.with(row).load(product.imageUrl).placeholder(R.drawable.ic_product_placeholder).into(image)
            val icon = row.findViewById<ImageView>(R.id.product_wishlist)!!
            // Every row here is already in the wishlist, so the icon is drawn in its on state and
            // a tap only removes (add is false).
            BindingUtils.setWishlistImage(icon, true)
            // The redraw waits for the save's callback and is skipped if the fragment has been
            // detached in the meantime.
            icon.setOnClickListener { toggle(base, product, false) { if (isAdded) show(it) } }
            row.setOnClickListener { base.navigator?.openProductDetail(product.id) }
        }
    }

    companion object {
        /** A product's wishlist icon shows to a signed-in customer of a shop with a wishlist. */
        fun iconShown(activity: BaseActivity): Boolean =
            ConfigHelper.getAppConfig(activity)?.isWishlistEnabled == true && ActivityUtils.isLoggedIn(activity)

        /**
         * Adds [product] to the wishlist or removes it on the server; the server's list then replaces
         * the stored one, and the product goes out on WISHLIST_UPDATE with its new state.
         */
        @JvmStatic
        fun toggle(activity: BaseActivity, product: Product, add: Boolean, done: ((Wishlist?) -> Unit)?) {
            // Without a product id nothing is sent and done is never called.
            val id = product.id ?: return
            val reply = object : ResponseCallback<JsonObject> {
                override fun onResult(result: JsonObject?) {
                    // A null reply leaves the product's flag, the stored wishlist and the badge
                    // untouched, and done is not called.
                    if (result == null) return
                    product.setWishlist(add)
                    save(activity, result) {
                        RxBus.get().post("WISHLIST_UPDATE", product)
                        done?.invoke(it)
                    }
                }
            }
            if (add) ShopApi.addToWishlist(activity, id, reply) else ShopApi.removeFromWishlist(activity, id, reply)
        }

        /** The server's wishlist replaces the stored one, and the badge shows its size. */
        private fun save(activity: BaseActivity, result: JsonObject, done: (Wishlist?) -> Unit) {
            // Requires DbHelper to be set up already; the !! throws otherwise.
            val db = DbHelper.getInstance()!!
            db.clearWishlistAsync()
            // The count is stored and the badge told before done runs, both from the save's
            // callback.
            db.saveWishlistAsync(activity, result, object : ResponseCallback<Wishlist> {
                override fun onResult(result: Wishlist?) {
                    showCount(activity, result)
                    done(result)
                }
            })
        }

        /** The badge shows the saved wishlist's size. */
        @JvmStatic
        fun showCount(activity: BaseActivity, wishlist: Wishlist?) {
            // A null wishlist or a null product list counts as 0.
            AppStateUtils.setWishlistCount(activity, wishlist?.products?.size ?: 0)
            RxBus.get().post("BADGE_UPDATE", true)
        }
    }
}
