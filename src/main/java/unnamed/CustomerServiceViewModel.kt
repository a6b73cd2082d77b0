package unnamed

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonObject
import java.io.File

/**
 * The contact form: its subjects (ShopApi.getContacts), the order and the image picked, and the
 * message sent (ShopApi.sendContactForm). Orders are offered to a signed-in customer only.
 */
class CustomerServiceViewModel(private val activity: BaseActivity, private val listener: Listener,
                               isUserRegistered: Boolean) {

    interface Listener {
        fun onOrderClick()
        fun onOrderSelected(orderId: String?)
        fun onAttachmentClicked()
        fun onTypeClicked(categories: List<CustomerServiceCategory>)
        fun onFileSelected(fileName: String?)
        fun onRequestError(error: String?)
        fun onSendClicked()
    }

    val orderVisible = isUserRegistered
    val selectedCategoryId = ObservableInt(0)
    val categoryName = ObservableField<String>()
    private var categories: List<CustomerServiceCategory> = emptyList()
    private var orderId: String? = null
    private var attachment: File? = null

    /** Loads the subjects; the first one is chosen. */
    fun init() {
        ShopApi.getContacts(activity, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                val list = result?.getAsJsonArray("contacts")
                if (list == null) {
                    listener.onRequestError(null)
                    return
                }
                categories = list.map { ApiClient.getGson().fromJson(it, CustomerServiceCategory::class.java) }
                categories.firstOrNull()?.let { selectCategory(it) }
            }
        })
    }

    fun setOrderId(orderId: String?) {
        this.orderId = orderId
        listener.onOrderSelected(orderId)
    }

    fun setAttachment(file: File?) {
        attachment = file
        listener.onFileSelected(file?.name)
    }

    fun selectCategory(category: CustomerServiceCategory) {
        selectedCategoryId.set(category.id)
        categoryName.set(category.name)
    }

    fun onOrderClick() = listener.onOrderClick()

    fun onTypeClick() = listener.onTypeClicked(categories)

    fun onAttachmentClick() = listener.onAttachmentClicked()

    fun onSendClick() = listener.onSendClicked()

    /** Sends the message; on success says so and closes the form. */
    fun submit(agree: Boolean, email: String, message: String) {
        ShopApi.sendContactForm(activity, agree, email, message, selectedCategoryId.get(), orderId, attachment,
            object : ResponseCallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    if (result == true) {
                        DialogUtils.createAlertDialog(activity, activity.getString(R.string.customer_service_title),
                            activity.getString(R.string.form_sent_successfully), "Ok") { _, _ -> activity.finish() }.show()
                    } else {
                        listener.onRequestError(null)
                    }
                }
            })
    }
}
