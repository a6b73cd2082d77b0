package unnamed

import android.content.Context
import androidx.databinding.ObservableDouble
import com.cynenix.mrshop.base.view.BaseActivity
import io.realm.RealmList
import java.text.NumberFormat

/** A row of the cart list: a product line (item) or a discount (rule). */
class CartItemViewModel(
    private val activity: BaseActivity,
    val item: CartItem?,
    val rule: CartRule?,
    private val listener: Listener
) {
    interface Listener {
        fun onConfirmRequested(customProducts: RealmList<CustomProductInfo>?)
        fun onRemoveCouponClicked(discountCode: String?)
        fun onOpenProductClicked(item: CartItem?)
        fun onDeleteClicked(item: CartItem?)
        fun onQuantityChanged(item: CartItem?, quantity: Double)
    }

    val quantity = ObservableDouble(item?.quantity ?: 0.0)

    val name: String?
        get() = item?.name ?: rule?.name

    val price: String
        get() = formatPrice(activity, item?.price ?: 0.0)

    val total: String
        get() = formatPrice(activity, item?.total ?: 0.0)

    val ruleValue: String
        get() = "-" + formatPrice(activity, rule?.value ?: 0.0)

    val isQuantityEditable: Boolean
        get() = item?.isQuantityEditable == true

    val hasCustomProducts: Boolean
        get() = !item?.customProducts.isNullOrEmpty()

    /** Only a coupon, which has a code, can be taken off. */
    val isCouponRemovable: Boolean
        get() = !rule?.code.isNullOrEmpty()

    fun onOpenProductClick() = listener.onOpenProductClicked(item)

    fun onDeleteClick() = listener.onDeleteClicked(item)

    fun onCustomProductsClick() = listener.onConfirmRequested(item?.customProducts)

    fun onRemoveCouponClick() = listener.onRemoveCouponClicked(rule?.code)

    companion object {
        /** A price in the currency that the shop chose for the customer (the settings' currency), e.g. "€19.90". */
        @JvmStatic
        fun formatPrice(context: Context, value: Double): String = NumberFormat.getCurrencyInstance().apply {
            CurrencyPreferences.selectedCurrencyCode(context)?.let { currency = java.util.Currency.getInstance(it) }
        }.format(value)

        /** Whole quantities without decimals: 2.0 is "2". */
        @JvmStatic
        fun formatQuantity(value: Double): String =
            if (value == Math.floor(value)) value.toLong().toString() else value.toString()
    }
}
