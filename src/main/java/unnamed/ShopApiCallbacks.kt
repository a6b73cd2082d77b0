/*
 * Turns ShopApi replies into the values that screens receive through ResponseCallback, and
 * recovers from an expired login for each call. Every ShopApiCallback subclass keeps the arguments
 * of its request. After a 401, ShopApiCallback hands retry() to the stored-credentials login, and
 * again() then issues the same ShopApi call with the same callback. The private helpers decide how
 * a reply becomes a value: its body, a JSON array, a success flag, or a true/false answer with a
 * message. Sign-up and guest login answer an OperationResult directly and have no re-login step.
 */
package unnamed

import android.content.Context
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answers a ShopApi call with [map] of the reply, or [failed] when it fails. A 401 logs in again
 * with the stored credentials and hands the answer to [retry], which repeats the same call.
 */
abstract class ShopApiCallback<B, R>(
    val activity: BaseActivity,
    val callback: ResponseCallback<R>,
    private val map: (Response<B>) -> R?,
    private val failed: R? = null
) : Callback<B> {

    /**
     * Each subclass builds this from its stored request arguments, mostly through again, so the
     * re-login can repeat its exact call.
     */
    abstract fun retry(): ResponseCallback<ApiResponse<Boolean>>

    override fun onResponse(call: Call<B>, response: Response<B>) {
        // On a 401 the callback is not answered here; it is answered later by the repeated call or
        // by again's failure branch.
        if (ResponseUtils.isUnauthorized(response.code()))
            ShopApi.loginWithStoredCredentials(activity, retry())
        else
            callback.onResult(map(response))
    }

    override fun onFailure(call: Call<B>, t: Throwable) {
        // Network or conversion failures give [failed]. That is null for the classes that keep the
        // default, and false or an error_generic ApiResponse for the classes that pass one.
        callback.onResult(failed)
    }

    /** After a re-login: repeats the call, or answers [failed] and logs out. */
    fun again(repeat: () -> Unit): ResponseCallback<ApiResponse<Boolean>> = object : ResponseCallback<ApiResponse<Boolean>> {
        override fun onResult(result: ApiResponse<Boolean>?) {
            // A null result and a false data both count as a failed login.
            if (result?.data == true) {
                // The repeated call hands the original callback to ShopApi, so its answer reaches
                // the first caller.
                repeat()
            } else { //login failed
                // The caller still gets exactly one answer, [failed], before the activity logs
                // out.
                callback.onResult(failed)
                activity.logout(true)
            }
        }
    }
}

/**
 * Any body that is not a JSON array gives null. That covers an object such as an error reply, and
 * a non-2xx response, for which Retrofit's body() is null.
 */
private fun array(response: Response<JsonElement>): JsonArray? = response.body()?.takeIf { it.isJsonArray }?.asJsonArray

/** true, or false with the server's message (else error_generic). */
private fun answer(context: Context, response: Response<*>): ApiResponse<Boolean> =
    if (response.isSuccessful) ApiResponse(true, null)
    else ApiResponse(false, ResponseUtils.errorMessage(response) ?: context.getString(R.string.error_generic))

/**
 * Passed as [failed] so that a network error reaches the caller as false with error_generic, in
 * the same shape that answer gives.
 */
private fun failure(context: Context) = ApiResponse(false, context.getString(R.string.error_generic))

/**
 * Non-2xx replies other than 401 map to null, because Retrofit's body() is null for them, just as
 * onFailure answers null.
 */
class MarkScratchToWinCallback(activity: BaseActivity, callback: ResponseCallback<JsonObject>)
    : ShopApiCallback<JsonObject, JsonObject>(activity, callback, { it.body() }) {
    override fun retry() = again { ShopApi.markScratchToWinCompleted(activity, callback) }
}

/**
 * offset and limit are kept so that the repeated call asks for the same page.
 */
class OrdersCallback(activity: BaseActivity, callback: ResponseCallback<JsonArray>, private val offset: Int, private val limit: Int)
    : ShopApiCallback<JsonElement, JsonArray>(activity, callback, ::array) {
    override fun retry() = again { ShopApi.getOrders(activity, offset, limit, callback) }
}

class OrderDetailsCallback(activity: BaseActivity, callback: ResponseCallback<JsonObject>, private val idOrder: String?)
    : ShopApiCallback<JsonObject, JsonObject>(activity, callback, { it.body() }) {
    override fun retry() = again { ShopApi.getOrderDetails(activity, idOrder, callback) }
}

/** New-auth wishlist add; WishlistRetryCallback repeats it after a re-login. */
class AddToWishlistCallback(activity: BaseActivity, private val productId: String, callback: ResponseCallback<JsonObject>)
    : ShopApiCallback<JsonObject, JsonObject>(activity, callback, { it.body() }) {
    override fun retry(): ResponseCallback<ApiResponse<Boolean>> = WishlistRetryCallback(activity, productId, callback)
}

class AddToWishlistLegacyCallback(activity: BaseActivity, private val productId: String, callback: ResponseCallback<JsonObject>)
    : ShopApiCallback<JsonObject, JsonObject>(activity, callback, { it.body() }) {
    override fun retry(): ResponseCallback<ApiResponse<Boolean>> = WishlistRetryCallback(activity, productId, callback)
}

class CustomerCallback(activity: BaseActivity, callback: ResponseCallback<JsonObject>)
    : ShopApiCallback<JsonObject, JsonObject>(activity, callback, { it.body() }) {
    override fun retry() = again { ShopApi.getCustomer(activity, callback) }
}

class AssistanceCallback(activity: BaseActivity, callback: ResponseCallback<JsonArray>, private val idOrder: String?)
    : ShopApiCallback<JsonArray, JsonArray>(activity, callback, { it.body() }) {
    override fun retry() = again { ShopApi.getAssistanceMessages(activity, idOrder, callback) }
}

class NotificationsCallback(activity: BaseActivity, callback: ResponseCallback<JsonArray>, private val offset: Int, private val limit: Int)
    : ShopApiCallback<JsonElement, JsonArray>(activity, callback, ::array) {
    override fun retry() = again { ShopApi.getNotifications(activity, offset, limit, callback) }
}

class ContactsCallback(activity: BaseActivity, callback: ResponseCallback<JsonObject>)
    : ShopApiCallback<JsonObject, JsonObject>(activity, callback, { it.body() }) {
    override fun retry() = again { ShopApi.getContacts(activity, callback) }
}

/**
 * Only the HTTP status decides the answer. A 2xx answers true; any other non-401 code, or a
 * network failure, answers false; the body is never read.
 */
class ContactFormCallback(activity: BaseActivity, callback: ResponseCallback<Boolean>, private val agree: Boolean,
                          private val email: String, private val message: String, private val idContact: Int,
                          private val idOrder: String?, private val file: File?)
    : ShopApiCallback<JsonObject, Boolean>(activity, callback, { it.isSuccessful }, false) {
    // Every form field, including the optional attachment [file], is kept so that the repeat sends
    // the same submission.
    override fun retry() = again {
        ShopApi.sendContactForm(activity, agree, email, message, idContact, idOrder, file, callback)
    }
}

class SendSupportMessageCallback(activity: BaseActivity, callback: ResponseCallback<JsonArray>,
                                 private val message: String?, private val idOrder: String?)
    : ShopApiCallback<JsonArray, JsonArray>(activity, callback, { it.body() }) {
    override fun retry() = again { ShopApi.sendSupportMessage(activity, message, idOrder, callback) }
}

/**
 * An error reply answers false with the server's message, for example a 400 whose body carries
 * one; without a message it answers false with error_generic.
 */
class PasswordChangeCallback(activity: BaseActivity, callback: ResponseCallback<ApiResponse<Boolean>>,
                             private val oldPassword: String?, private val newPassword: String?)
    : ShopApiCallback<JsonObject, ApiResponse<Boolean>>(activity, callback, { answer(activity, it) }, failure(activity)) {
    override fun retry() = again { ShopApi.changePassword(activity, oldPassword, newPassword, callback) }
}

class GetAddressesCallback(activity: BaseActivity, callback: ResponseCallback<JsonArray>)
    : ShopApiCallback<JsonElement, JsonArray>(activity, callback, ::array) {
    override fun retry() = again { ShopApi.getAddresses(activity, callback) }
}

class SaveAddressCallback(activity: BaseActivity, callback: ResponseCallback<ApiResponse<Boolean>>, private val id: String?,
                          private val alias: String?, private val firstName: String?, private val lastName: String?,
                          private val address: String?, private val address2: String?, private val city: String?,
                          private val postcode: String?, private val idCountry: String, private val idState: String,
                          private val phone: String?, private val mobile: String?, private val other: String?,
                          private val dni: String?, private val company: String?, private val vatId: String?)
    : ShopApiCallback<JsonObject, ApiResponse<Boolean>>(activity, callback, { answer(activity, it) }, failure(activity)) {
    // The repeat passes back every stored field in its original order, ending with the same
    // callback.
    override fun retry() = again {
        ShopApi.saveAddress(activity, id, alias, firstName, lastName, address, address2, city, postcode,
                idCountry, idState, phone, mobile, other, dni, company, vatId, callback)
    }
}

/**
 * The address id is non-null here, unlike SaveAddressCallback, where it may be null.
 */
class UpdateAddressCallback(activity: BaseActivity, private val id: String, callback: ResponseCallback<ApiResponse<Boolean>>,
                            private val alias: String?, private val firstName: String?, private val lastName: String?,
                            private val address: String?, private val address2: String?, private val city: String?,
                            private val postcode: String?, private val idCountry: String, private val idState: String,
                            private val phone: String?, private val mobile: String?, private val other: String?,
                            private val dni: String?, private val company: String?, private val vatId: String?)
    : ShopApiCallback<JsonObject, ApiResponse<Boolean>>(activity, callback, { answer(activity, it) }, failure(activity)) {
    override fun retry() = again {
        ShopApi.saveAddress(activity, id, alias, firstName, lastName, address, address2, city, postcode,
                idCountry, idState, phone, mobile, other, dni, company, vatId, callback)
    }
}

/**
 * As with the contact form, only the status decides the answer; the reply body is ignored.
 */
class ProfileUpdateCallback(activity: BaseActivity, callback: ResponseCallback<Boolean>,
                            private val values: List<CustomFieldUpdateValue>?)
    : ShopApiCallback<JsonElement, Boolean>(activity, callback, { it.isSuccessful }, false) {
    override fun retry() = again { ShopApi.updateCustomerProfile(activity, values, callback) }
}

/**
 * As with the other true/false callbacks, a network failure answers false rather than null.
 */
class DeleteAccountCallback(activity: BaseActivity, callback: ResponseCallback<Boolean>)
    : ShopApiCallback<JsonObject, Boolean>(activity, callback, { it.isSuccessful }, false) {
    override fun retry() = again { ShopApi.deleteAccount(activity, callback) }
}

/** Sign-up (auth/signup): the outcome, with the server's message when it refuses. */
class RegisterAccountCallback(private val complete: ResponseCallback<OperationResult>,
                              private val context: Context) : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        // answer maps a 2xx to true with no message, and any other code to false with the server's
        // message or error_generic. A 401 is treated like any other refusal, with no re-login.
        val result = answer(context, response)
        complete.onResult(OperationResult(result.data == true, result.message))
    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        // A transport failure has no response to read, so the message is always error_generic.
        complete.onResult(OperationResult(false, context.getString(R.string.error_generic)))
    }
}

/** Guest login (login?id_guest): keeps the guest's id and e-mail as a guest session. */
class GuestLoginCallback(private val complete: ResponseCallback<OperationResult>,
                         private val context: Context) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        // Both a 2xx status and a body are required. A 2xx with no body goes to the else branch,
        // where answer returns a null message, so the caller gets false with no text.
        if (response.isSuccessful && body != null) {
            // A missing or JSON-null id_guest leaves the stored guest id untouched, but the
            // session values below are still written.
            body["id_guest"]?.takeUnless { it.isJsonNull }?.let { ActivityUtils.setGuestId(context, it.asInt) }
            // The e-mail is stored as null when the reply lacks it. apply writes the preferences
            // asynchronously, so the caller is answered without waiting for the write.
            ApiClient.session(context).edit()
                .putString(ActivityUtils.KEY_GUEST_EMAIL, ApiClient.toStringOrNull(body["email"]))
                .putBoolean(ActivityUtils.KEY_LOGGED_GUEST, true).apply()
            complete.onResult(OperationResult(true, null))
        } else {
            complete.onResult(OperationResult(false, answer(context, response).message))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        complete.onResult(OperationResult(false, context.getString(R.string.error_generic)))
    }
}
