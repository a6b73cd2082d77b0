/*
 * Gives a summary row's texts from a cart item or a cart rule, taking the item whenever it is set.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import io.realm.RealmList

/** A row of the order summary: a product line, or a cart rule with its discount. */
class OrderSummaryItemViewModel(private val activity: BaseActivity, private val item: CartItem?, private val rule: CartRule?,
                                private val listener: OrderSummaryItemListener) {
    interface OrderSummaryItemListener {
        fun onCustomProductInfoClick(customProductInfos: RealmList<CustomProductInfo>?)
    }

    val name: String?
        get() = item?.name ?: rule?.name

    /**
     * A quantity of 2.0 shows as "× 2", truncated to an integer; a rule row shows nothing.
     */
    val quantity: String
        get() = if (item != null) "× " + item.quantity.toInt() else ""

    /**
     * A rule's value shows with a leading minus; with neither item nor rule it formats 0.0 after
     * the minus.
     */
    val price: String
        get() = if (item != null) CartItemViewModel.formatPrice(activity, item.total) else "-" + CartItemViewModel.formatPrice(activity, rule?.value ?: 0.0)

    val hasCustomProducts: Boolean
        get() = !item?.customProducts.isNullOrEmpty()

    fun onInfoClick() = listener.onCustomProductInfoClick(item?.customProducts)
}
