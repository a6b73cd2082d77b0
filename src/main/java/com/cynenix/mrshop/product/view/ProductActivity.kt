/*
 * Shows a product page that prefers the server's copy of the product and falls back to the one
 * stored locally. onCreate reads any stored Product with the given id and then requests the
 * server's version. If parsing succeeds, the product's relations are linked in an async realm
 * transaction, it takes the stored wishlist flag and is shown. If parsing fails, the stored copy
 * (possibly null) is shown instead. show fills the texts and hands off to showGallery,
 * showCombinations and showRelated. showCombinations builds one spinner per attribute group; every
 * selection runs one shared update that sets the price, the availability and the add button. A tap
 * on add sends the chosen combination and quantity to the cart, and added updates the badge and
 * posts bus events before finishing.
 */
package com.cynenix.mrshop.product.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.gallery.ExtendedViewPager
import com.cynenix.mrshop.gallery.TouchImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hwangjr.rxbus.RxBus
import com.google.gson.JsonObject
import unnamed.ApiResponse
import unnamed.AppStateUtils
import unnamed.BindingUtils
import unnamed.CartItemViewModel
import unnamed.DbHelper
import unnamed.CheckoutApi
import unnamed.Product
import unnamed.ProductApi
import unnamed.ResponseCallback
import unnamed.WishlistFragment

/**
 * The product page: the server's product (else the stored one) with its gallery, name, price,
 * availability, a choice per attribute group of its combinations (the one that
 * "id_product_attribute" names, else the default), a quantity, the "Add to cart" button, its
 * description and its related products; a signed-in customer's wishlist button adds or removes it.
 */
class ProductActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        val id = intent.getStringExtra("id_product")
        // Read before the request, so it can serve both as the fallback and as the source of the
        // wishlist flag.
        val stored = realm?.where(Product::class.java)?.equalTo("id", id)?.findFirst()
        ProductApi.getProduct(this, id, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // A null response, a failed parse or a missing DbHelper instance all give null
                // here.
                val product = DbHelper.getInstance()?.parseProduct(this@ProductActivity, result)
                // With no stored copy either, show displays "product not found".
                if (product == null) return show(stored)
                // Merges the attributes of one name and picks the default combination.
                realm?.executeTransactionAsync { DbHelper.getInstance()!!.linkProductRelations(it, product) }
                // Without a stored copy the flag is false.
                product.setWishlist(stored?.isWishlist == true)
                show(product)
            }
        })
    }

    private fun show(product: Product?) {
        if (product == null) {
            title = getString(R.string.product_not_found)
            showMessage(getString(R.string.product_not_found))
            return
        }
        title = product.name
        analyticsManager?.trackScreen(this, "product")
        findViewById<TextView>(R.id.product_name)!!.text = product.name
        findViewById<TextView>(R.id.product_description)!!.text = product.description
        // The gallery gets one page, the product's imageUrl; a null URL shows the placeholder.
        showGallery(listOf(product.imageUrl))
        showCombinations(product)
        showRelated(product)
        val wishlist = findViewById<FloatingActionButton>(R.id.product_wishlist)!!
        // When the wishlist icon is not to be shown, the button is neither made visible nor wired,
        // and it keeps its layout state.
        if (!WishlistFragment.iconShown(this)) return
        wishlist.visibility = View.VISIBLE
        BindingUtils.setFabWishlistImage(wishlist, product.isWishlist)
        wishlist.setOnClickListener {
            // The toggle is asked for the opposite of the current state, and its callback redraws
            // the icon from product.isWishlist.
            WishlistFragment.toggle(this, product, !product.isWishlist) { BindingUtils.setFabWishlistImage(wishlist, product.isWishlist) }
        }
    }

    /** One page per image; the placeholder where there is none or it can't be loaded. */
    private fun showGallery(images: List<String?>) {
        findViewById<ExtendedViewPager>(R.id.product_gallery)!!.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // instantiateItem returns the page view itself, so the page and its object are
            // compared by identity.
            override fun isViewFromObject(view: View, page: Any) = view === page

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = TouchImageView(this@ProductActivity)
                Glide.with(this@ProductActivity).load(images[position]).placeholder(R.drawable.ic_product_placeholder).into(page)
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
        }
    }

    /**
     * A spinner per attribute group with its values; the combination is the one whose value holds
     * the chosen values in the groups' order. Its price impact goes on the price, and without it in
     * stock the button is off.
     */
    private fun showCombinations(product: Product) {
        val groups = product.attributeGroups.orEmpty()
        // A combination id passed in the extras wins over the product's default.
        val chosenId = intent.getStringExtra("id_product_attribute") ?: product.defaultAttributeId
        // Splitting gives one value per group in group order; e.g. "Red, XL" gives ["Red", "XL"].
        // The result is null when no combination has this id.
        val chosen = product.attributeList?.firstOrNull { it.id == chosenId }?.value?.split(", ")
        val box = findViewById<LinearLayout>(R.id.product_attributes)!!
        // Clearing the box first keeps a repeated call from stacking spinners.
        box.removeAllViews()
        val spinners = groups.mapIndexed { index, group ->
            val values = group.attributes.orEmpty().flatMap { it.values.orEmpty().ifEmpty { listOf(it.value.orEmpty()) } }.distinct()
            Spinner(this).apply {
                adapter = ArrayAdapter(this@ProductActivity, android.R.layout.simple_spinner_dropdown_item, values)
                // indexOf gives -1 when there is no chosen value for this group or the value is
                // not listed; the first item is then selected.
                setSelection(maxOf(0, values.indexOf(chosen?.getOrNull(index))))
                box.addView(this)
            }
        }
        // Joins the selections in group order with ", " and finds the combination with exactly
        // that value; e.g. Red and XL look up "Red, XL". With no groups it gives null.
        val combination = {
            val value = spinners.joinToString(", ") { it.selectedItem as String }
            product.attributeList?.firstOrNull { groups.isNotEmpty() && it.value == value }
        }
        val add = findViewById<View>(R.id.product_add_to_cart)!!
        // When there are groups, stock needs a matching combination with quantity above 0, so an
        // unmatched selection is out of stock. The price adds the combination's impact; e.g. 20.0
        // + 5.0 shows 25.0, and no combination adds 0.
        val update = {
            val picked = combination()
            val inStock = product.isAvailable && (groups.isEmpty() || (picked?.quantity ?: 0) > 0)
            findViewById<TextView>(R.id.product_price)!!.text =
                CartItemViewModel.formatPrice(this, product.price + (picked?.price ?: 0.0))
            findViewById<TextView>(R.id.product_availability)!!.setText(if (inStock) R.string.product_in_stock else R.string.product_out_of_stock)
            add.isEnabled = inStock
        }
        spinners.forEach {
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = update()
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
        // The initial state is computed once here, because the listeners were attached after the
        // selections were set.
        update()
        findViewById<View>(R.id.product_buy)!!.visibility = View.VISIBLE
        val quantity = findViewById<EditText>(R.id.product_quantity)!!
        add.setOnClickListener {
            // With no groups the combination id is null. Empty or non-numeric quantity text is
            // sent as 0.
            CheckoutApi.addToCart(this, product.id, combination()?.id, quantity.text.toString().toIntOrNull() ?: 0,
                object : ResponseCallback<ApiResponse<JsonObject>> {
                    override fun onResult(result: ApiResponse<JsonObject>?) = added(result)
                })
        }
    }

    /** The cart badge counts the server's cart, and the home shell opens the cart. */
    private fun added(result: ApiResponse<JsonObject>?) {
        // Without cart data the server's message is shown and the page stays open.
        val cart = result?.data ?: return showMessage(result?.message)
        // The badge count is the sum of the item quantities; e.g. items of 2 and 1 give 3.
        AppStateUtils.setCartCount(this, cart.getAsJsonArray("items").sumOf { it.asJsonObject.get("quantity").asInt })
        RxBus.get().post("BADGE_UPDATE", true)
        RxBus.get().post("GO_TO_CART", true)
        finish()
    }

    /** The related products, each a row that opens its page. */
    private fun showRelated(product: Product) {
        val list = findViewById<LinearLayout>(R.id.product_related)!!
        list.removeAllViews()
        for (related in product.relatedProducts.orEmpty()) {
            // The root of simple_list_item_1 is a TextView, which the cast relies on.
            val row = layoutInflater.inflate(android.R.layout.simple_list_item_1, list, false) as TextView
            row.text = related.name
            row.setOnClickListener { navigator?.openProductDetail(related.id) }
            list.addView(row)
        }
        // The title is hidden when the product has no related products.
        findViewById<View>(R.id.product_related_title)!!.visibility = if (list.childCount > 0) View.VISIBLE else View.GONE
    }
}
