/*
 * Lists the cart's products followed by its cart rules in one RecyclerView. Each row uses the same
 * layout and is bound to an OrderSummaryItemViewModel that holds either a product or a rule, with
 * the other left null. Clicks on a product's custom info come back through this adapter and go to
 * the hosting OrderSummaryActivity.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.carrello.OrderSummaryActivity

class OrderSummaryAdapter(private val context: BaseActivity, private val cartProducts: io.realm.RealmList<CartItem>,
                          private val cartRules: io.realm.RealmList<CartRule>) : RecyclerView.Adapter<OrderSummaryAdapter.OrderSummaryViewHolder>(), OrderSummaryItemViewModel.OrderSummaryItemListener {

    override fun onBindViewHolder(holder: OrderSummaryViewHolder, i: Int) {
        // Positions below the product count are products, and the rest index into the rules; with
        // 3 products and 2 rules, position 4 reads rule 4 - 3 = 1.
        if (i < cartProducts.size) {
            val product = cartProducts.get(i)
            if (product != null) {
                holder.binding!!.setViewModel(OrderSummaryItemViewModel(context, product,
                        null, this))
                holder.binding!!.executePendingBindings()
            }
        } else {
            val rule = cartRules.get(i - cartProducts.size)
            if (rule != null) {
                holder.binding!!.setViewModel(OrderSummaryItemViewModel(context,
                        null, rule, this))
                holder.binding!!.executePendingBindings()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): OrderSummaryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_summary_article, parent, false)
        return OrderSummaryViewHolder(view)
    }

    /**
     * Requires the context to be an OrderSummaryActivity.
     */
    override fun onCustomProductInfoClick(customProductInfos: io.realm.RealmList<CustomProductInfo>?) {
        (context as OrderSummaryActivity).onCustomProductInfoClick(customProductInfos)
    }

    override fun getItemCount(): Int {
        // Both lists are read at call time, so the row count follows their current sizes.
        return cartProducts.size + cartRules.size
    }

    class OrderSummaryViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        val binding: ItemOrderSummaryArticleBinding? = DataBindingUtil.bind(view!!)

    }
}
