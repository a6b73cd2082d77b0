/*
 * Shows the customer's orders by fetching them in pages of PAGE, starting at the offset
 * orders.size. Each page is parsed with Gson using lower-case-with-underscores names and appended
 * to one list that the inner adapter reads directly. Paging is driven by binding: when the last
 * row is bound, loadMore runs again. The loading and complete flags allow only one request at a
 * time and stop paging after a short or failed page. In pick mode the return and chat buttons are
 * hidden and a row tap ends the screen; otherwise a row tap does nothing.
 */
package com.cynenix.mrshop.ordine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.assistance.view.AssistanceChatActivity
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.returns.view.OrderReturnActivity
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import unnamed.CartItemViewModel
import unnamed.ConfigHelper
import unnamed.Order
import unnamed.ResponseCallback
import unnamed.ShopApi

/**
 * The customer's orders, newest first, a page at a time (ShopApi.getOrders from an offset); each
 * opens its return and its chat. With the extra "pick" a tap on an order answers its "id_order".
 */
class OrderListActivity : BaseActivity() {
    /**
     * Shared by loadMore, which appends to it, and the adapter, which reads it; its size is also
     * the offset of the next request.
     */
    private val orders = ArrayList<Order>()
    private var pick = false
    /**
     * True while a request is out, so binding the last row again cannot send a second request for
     * the same offset.
     */
    private var loading = false
    /**
     * Set after a short page or a failed request; a failure therefore ends paging for the life of
     * the screen.
     */
    private var complete = false
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)
        title = getString(R.string.order_history)
        pick = intent.getBooleanExtra("pick", false)
        list = findViewById<RecyclerView>(R.id.order_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = OrderAdapter()
        // The first page is requested at offset 0.
        loadMore()
    }

    /** The next page, unless one is on its way or the last one came. */
    private fun loadMore() {
        if (loading || complete) return
        loading = true
        // The offset is the count already held; e.g. after two full pages it is 20.
        ShopApi.getOrders(this, orders.size, PAGE, object : ResponseCallback<JsonArray> {
            override fun onResult(result: JsonArray?) {
                loading = false
                if (result == null) {
                    // Marking the list complete keeps later binds of the last row from retrying.
                    complete = true
                    showSnackbar(list, getString(R.string.error_generic))
                    return
                }
                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                result.forEach { orders.add(gson.fromJson(it, Order::class.java)) }
                // A page shorter than PAGE is the last one; e.g. 7 of 10 ends paging. When the
                // last page is exactly full, one more request is made, and it returns fewer items,
                // possibly none.
                complete = result.size() < PAGE
                // Reached only on success, so the empty view reflects the orders actually loaded.
                findViewById<View>(R.id.order_empty)!!.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
                list.adapter!!.notifyDataSetChanged()
            }
        })
    }

    private fun onOrderClick(order: Order) {
        // Outside pick mode a row tap has no effect; its buttons carry the actions.
        if (pick) {
            setResult(Activity.RESULT_OK, Intent().putExtra("id_order", order.id))
            finish()
        }
    }

    private inner class OrderAdapter : RecyclerView.Adapter<OrderAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val reference: TextView = view.findViewById<TextView>(R.id.order_reference)!!
            val info: TextView = view.findViewById<TextView>(R.id.order_info)!!
            val returnButton: View = view.findViewById<View>(R.id.order_return)!!
            val chatButton: View = view.findViewById<View>(R.id.order_chat)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val order = orders[position]
            holder.reference.text = order.reference
            holder.info.text = getString(R.string.order_info, order.date, order.state,
                CartItemViewModel.formatPrice(this@OrderListActivity, order.total))
            holder.itemView.setOnClickListener { onOrderClick(order) }
            holder.returnButton.visibility =
                if (!pick && ConfigHelper.getAppConfig(this@OrderListActivity)?.isReturnsEnabled == true) View.VISIBLE else View.GONE
            holder.chatButton.visibility = if (pick) View.GONE else View.VISIBLE
            holder.returnButton.setOnClickListener {
                startActivity(Intent(this@OrderListActivity, OrderReturnActivity::class.java)
                    .putExtra(OrderReturnActivity.ID_KEY, order.id))
            }
            holder.chatButton.setOnClickListener {
                startActivity(Intent(this@OrderListActivity, AssistanceChatActivity::class.java).putExtra("idOrder", order.id))
            }
            // Binding the last row asks for the next page; loadMore's flags make repeated binds
            // harmless.
            if (position == orders.size - 1) loadMore()
        }

        override fun getItemCount(): Int = orders.size
    }

    companion object {
        /** Orders per page, as the server sends them. */
        private const val PAGE = 10
    }
}
