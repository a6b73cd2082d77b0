package com.cynenix.mrshop.product.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import unnamed.BindingUtils
import unnamed.CartItemViewModel
import unnamed.DbHelper
import unnamed.Product
import unnamed.ProductApi
import unnamed.ResponseCallback
import unnamed.WishlistFragment

/** The product page: the stored product's, or else the server's, image, name, price, availability and description; a signed-in customer's wishlist button adds or removes it. */
class ProductActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
        setBackButton(findViewById<Toolbar>(R.id.toolbar))
        val id = intent.getStringExtra("id_product")
        val stored = realm?.p0(Product::class.java)?.g("id", id)?.j() as Product?
        // A product that no list stored (a search or category result) comes from the server.
        if (stored != null) show(stored)
        else ProductApi.getProduct(this, id, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) = show(DbHelper.getInstance()?.parseProduct(this@ProductActivity, result))
        })
    }

    private fun show(product: Product?) {
        if (product == null) {
            showMessage(getString(R.string.product_not_found))
            return
        }
        title = product.name
        analyticsManager?.trackScreen(this, "product")
        findViewById<TextView>(R.id.product_name)!!.text = product.name
        findViewById<TextView>(R.id.product_price)!!.text = CartItemViewModel.formatPrice(this, product.price)
        findViewById<TextView>(R.id.product_availability)!!.setText(if (product.isAvailable) R.string.product_in_stock else R.string.product_out_of_stock)
        findViewById<TextView>(R.id.product_description)!!.text = product.description
        val image = findViewById<ImageView>(R.id.product_image)!!
        if (product.imageUrl.isNullOrEmpty()) image.setImageResource(R.drawable.ic_product_placeholder)
        else Glide.with(this).load(product.imageUrl).placeholder(R.drawable.ic_product_placeholder).into(image)
        val wishlist = findViewById<FloatingActionButton>(R.id.product_wishlist)!!
        if (!WishlistFragment.iconShown(this)) {
            wishlist.visibility = View.GONE
            return
        }
        BindingUtils.setFabWishlistImage(wishlist, product.isWishlist)
        wishlist.setOnClickListener {
            WishlistFragment.toggle(this, product, !product.isWishlist) { BindingUtils.setFabWishlistImage(wishlist, product.isWishlist) }
        }
    }
}
