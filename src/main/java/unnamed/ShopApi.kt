/*
 * Wraps the shop's HTTP API for the app. The Retrofit interface declares each endpoint with Gson
 * tree types as bodies. The object's methods build the JSON or multipart request, get a service
 * from createService and enqueue it with a callback object built around the caller's
 * ResponseCallback, often also given the request's inputs. Results mostly reach the caller through
 * complete from those enqueued calls, but registerAccount, updateCustomerProfile and
 * loginWithStoredCredentials can answer at once without a request. Login state is written by
 * saveSession and saveLogin and read back by loginWithStoredCredentials to pick a silent re-login,
 * while address calls add a guest id from CheckoutApi and wishlist calls switch endpoints on
 * FeatureFlags.isNewAuthFlow().
 */
package unnamed

import android.content.Context
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

object ShopApi : ApiClient() {

    /**
     * Each method's annotation gives the HTTP verb and a relative path, which resolves against the
     * base URL of the Retrofit instance that createService obtains; bodies are declared as Gson
     * JsonObject, JsonArray or JsonElement trees rather than model classes.
     */
    interface ShopApiService {
        @GET("scratch_to_win_completed")
        fun markScratchToWinCompleted(
                ): Call<JsonObject>?

        @GET("orders/{id}")
        fun getOrder(
            @Path("id") id: String?
        ): Call<JsonObject>

        @POST("login")
        fun guestLogin(
            @Query("id_guest") idGuest: Int?,
            @Body body: JsonObject?
        ): Call<JsonObject>

        @GET("init_scratch_to_win")
        fun initScratchToWin(
                ): Call<JsonObject>?

        @GET("orders")
        fun getOrders(
            @Query("offset") offset: String?
        ): Call<JsonElement>

        /**
         * These are the legacy wishlist endpoints (underscore paths and wishlist/mine); the
         * slash-path methods below serve the same operations when FeatureFlags.isNewAuthFlow() is
         * true, and ShopApi picks between the pairs.
         */
        @POST("wishlist/add_product")
        fun addWishlistProduct(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @POST("wishlist/remove_product")
        fun removeWishlistProduct(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @GET("wishlist")
        fun getWishlist(
                ): Call<JsonObject>

        @GET("wishlist/mine")
        fun getMyWishlist(
                ): Call<JsonObject>

        @POST("wishlist/add/product")
        fun addWishlistItem(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @POST("wishlist/remove/product")
        fun removeWishlistItem(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @GET("vouchers")
        fun getVouchers(
                ): Call<JsonArray>

        @GET("customers/me")
        fun getCustomer(
                ): Call<JsonObject>

        @GET("assistance")
        fun getAssistance(
            @Query("id_order") idOrder: String?
        ): Call<JsonArray>

        @POST("assistance")
        fun createAssistance(
            @Body body: JsonObject?
        ): Call<JsonArray>

        @GET("contacts")
        fun getContacts(
                ): Call<JsonObject>

        @GET("notifications")
        fun getNotifications(
            @Query("offset") offset: String?
        ): Call<JsonElement>

        @POST("auth/refresh_token")
        fun refreshToken(
            @Body body: JsonObject?
        ): Call<JsonObject>

        /**
         * Both sign-up methods post multipart to auth/signup: this one adds file parts, the next
         * sends only the text map, and registerAccount picks by whether any file part was
         * collected.
         */
        @POST("auth/signup")
        @Multipart
        fun signUpWithFiles(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>?,
            @Part files: List<MultipartBody.Part?>?
        ): Call<JsonElement>

        @POST("auth/signup")
        @Multipart
        fun signUp(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>?
        ): Call<JsonElement>

        @GET("auth/signup")
        fun getSignUpFields(): Call<JsonElement>

        @POST("auth/social_login")
        fun socialLogin(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @GET("rewards")
        fun getRewards(
                ): Call<JsonObject>

        /**
         * All four address endpoints carry id_guest as a query parameter, filled from
         * CheckoutApi.guestId by the wrappers below.
         */
        @DELETE("addresses/{id}")
        fun deleteAddress(
            @Path("id") id: String,
            @Query("id_guest") idGuest: Int?
        ): Call<JsonObject>

        @GET("addresses")
        fun getAddressList(
            @Query("id_guest") idGuest: Int?
                ): Call<JsonElement>

        /**
         * contacts is POSTed two ways, with one file part or with text fields only;
         * sendContactForm chooses between them.
         */
        @POST("contacts")
        @Multipart
        fun uploadContactWithFile(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>?,
            @Part file: MultipartBody.Part?
        ): Call<JsonObject>

        @POST("contacts")
        @Multipart
        fun createContact(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>?
        ): Call<JsonObject>

        @POST("auth/edit_password")
        fun changePassword(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @POST("auth/login")
        fun loginWithCredentials(
            @Body body: JsonObject?
        ): Call<JsonObject>

        @GET("auth/reset_password")
        fun resetPassword(
            @Query("email") email: String?
        ): Call<JsonObject>

        /**
         * The same customers/me path is read by the GET above and updated here by a multipart POST
         * of text parts.
         */
        @POST("customers/me")
        @Multipart
        fun updateCustomer(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>?
        ): Call<JsonElement>

        @POST("gdpr/delete_profile")
        fun deleteProfile(
                ): Call<JsonObject>

        @POST("addresses/{id}")
        fun updateAddress(
            @Path("id") id: String,
            @Query("id_guest") idGuest: Int?,
            @Body body: JsonObject?
        ): Call<JsonObject>

        @POST("addresses")
        fun addAddress(
            @Query("id_guest") idGuest: Int?,
            @Body body: JsonObject?
        ): Call<JsonObject>
    }

    /**
     * Email, both tokens, login type 0 and the logged-in flag are written on every call, even when
     * the values passed are null.
     */
    fun saveSession(context: Context?, email: String?,
                    address: String?, firstName: String?,
                    lastName: String?, phone: String?,
                    accessToken: String?, refreshToken: String?) {
        setEmail(context, email)
        setAccessToken(context, accessToken)
        setLoginType(context, 0)
        setRefreshToken(context, refreshToken)
        setLoggedIn(context, true)

        // Names are saved only as a pair, and phone and address only when present; a skipped
        // setter leaves that stored field as this call found it, so a partial profile does not
        // overwrite earlier values.
        if (firstName != null && lastName != null) {
            setFirstName(context, firstName)
            setLastName(context, lastName)
        }
        if (phone != null)
            setPhone(context, phone)
        if (address != null)
            setAddress(context, address)
    }

    fun getVouchers(context: BaseActivity,
                    complete: ResponseCallback<JsonArray>) {
        createService(context).getVouchers()
                .enqueue(ArrayAuthCallback(context, complete))
    }
    fun markScratchToWinCompleted(context: BaseActivity,
                    complete: ResponseCallback<JsonObject>) {
        createService(context).markScratchToWinCompleted()!!
                .enqueue(MarkScratchToWinCallback(context, complete))
    }

    fun initScratchToWin(context: BaseActivity,
                    complete: ResponseCallback<JsonObject>) {
        createService(context).initScratchToWin()!!
                .enqueue(ScratchToWinCallback(context, complete))
    }

    fun getRewards(context: BaseActivity,
                   complete: ResponseCallback<JsonObject>) {
        createService(context).getRewards()
                .enqueue(ScratchToWinCallback(context, complete))
    }

    /**
     * Only offset reaches the server; limit goes to OrdersCallback alone and is not part of the
     * request. For offset 20 the query is offset=20.
     */
    fun getOrders(context: BaseActivity, offset: Int, limit: Int,
                  complete: ResponseCallback<JsonArray>) {
        createService(context).getOrders(offset.toString())
                .enqueue(OrdersCallback(context, complete, offset, limit))
    }

    fun getOrderDetails(context: BaseActivity, idOrder: String?,
                        complete: ResponseCallback<JsonObject>) {
        createService(context).getOrder(idOrder)
                .enqueue(OrderDetailsCallback(context, complete, idOrder))
    }

    fun getWishlist(context: BaseActivity,
                    complete: ResponseCallback<JsonObject>) {

        // The flag selects the endpoint and callback together: true uses wishlist with
        // WishlistFetchCallback, false uses wishlist/mine with LegacyWishlistFetchCallback.
        if (FeatureFlags.isNewAuthFlow()) {
            createService(context).getWishlist()
                    .enqueue(WishlistFetchCallback(context, complete))
        } else {
            createService(context).getMyWishlist()
                    .enqueue(LegacyWishlistFetchCallback(context, complete))
        }
    }

    fun addToWishlist(context: BaseActivity, productId: String,
                      complete: ResponseCallback<JsonObject>) {
        // Add and remove send the same body, {"id_product": productId}, to either endpoint; only
        // the path and the callback change with the flag.
        val body = JsonObject().apply { addProperty("id_product", productId) }
        if (FeatureFlags.isNewAuthFlow()) {
            createService(context).addWishlistItem(body)
                    .enqueue(AddToWishlistCallback(context, productId, complete))
        } else {
            createService(context).addWishlistProduct(body)
                    .enqueue(AddToWishlistLegacyCallback(context, productId, complete))
        }
    }

    fun removeFromWishlist(context: BaseActivity, productId: String,
                           complete: ResponseCallback<JsonObject>) {
        val body = JsonObject().apply { addProperty("id_product", productId) }
        if (FeatureFlags.isNewAuthFlow()) {
            createService(context).removeWishlistItem(body)
                    .enqueue(WishlistItemRemoveCallback(context, productId, complete))
        } else {
            createService(context).removeWishlistProduct(body)
                    .enqueue(WishlistProductRemoveCallback(context, productId, complete))
        }
    }

    fun deleteAddress(context: BaseActivity, idAddress: String,
                     complete: ResponseCallback<ApiResponse<Boolean>>) {
        createService(context).deleteAddress(idAddress, CheckoutApi.guestId(context))
                .enqueue(DeleteAddressCallback(context, idAddress, complete))
    }

    fun getCustomer(context: BaseActivity, complete: ResponseCallback<JsonObject>) {
        createService(context).getCustomer()
                .enqueue(CustomerCallback(context, complete))
    }

    fun getAssistanceMessages(context: BaseActivity, idOrder: String?,
                              complete: ResponseCallback<JsonArray>) {
        createService(context).getAssistance(idOrder)
                .enqueue(AssistanceCallback(context, complete, idOrder))
    }

    /**
     * As in getOrders, limit stays with the callback and only offset is put in the query.
     */
    fun getNotifications(context: BaseActivity, offset: Int, limit: Int,
                         complete: ResponseCallback<JsonArray>) {
        createService(context).getNotifications(offset.toString())
                .enqueue(NotificationsCallback(context, complete, offset, limit))
    }

    fun getContacts(context: BaseActivity, complete: ResponseCallback<JsonObject>) {
        createService(context).getContacts()
                .enqueue(ContactsCallback(context, complete))
    }

    /**
     * The form travels as multipart text parts, each the text/plain bytes of the value's string
     * form: agree=true becomes the part "true" and idContact 3 the part "3".
     */
    fun sendContactForm(context: BaseActivity, agree: Boolean, email: String,
                        message: String, idContact: Int, idOrder: String?,
                        file: File?, complete: ResponseCallback<Boolean>) {
        val callback = ContactFormCallback(context, complete, agree, email,
                message, idContact, idOrder, file)

        val map = HashMap<String, RequestBody>()
        map.put("email", RequestBody.create(MediaType.parse("text/plain"), email.toByteArray()))
        map.put("agree", RequestBody.create(MediaType.parse("text/plain"), agree.toString().toByteArray()))
        map.put("message", RequestBody.create(MediaType.parse("text/plain"), message.toByteArray()))
        map.put("id_contact", RequestBody.create(MediaType.parse("text/plain"), idContact.toString().toByteArray()))
        // id_order is a part only when given; a null order id leaves the key out of the map.
        if (idOrder != null)
            map.put("id_order", RequestBody.create(MediaType.parse("text/plain"), idOrder.toByteArray()))

        val call = if (file != null && file.exists()) {
            val body = RequestBody.create(MediaType.parse("image/*"), file)
            val filePart = MultipartBody.Part.createFormData("file", file.name, body)

            createService(context).uploadContactWithFile(map, filePart)
        } else
            createService(context).createContact(map)

        call.enqueue(callback)
    }

    fun sendSupportMessage(context: BaseActivity, message: String?, idOrder: String?,
                           complete: ResponseCallback<JsonArray>) {
        // Gson's addProperty stores a null id_order or message as JsonNull rather than skipping
        // the key.
        val body = JsonObject().apply {
            addProperty("id_order", idOrder)
            addProperty("message", message)
        }

        createService(context).createAssistance(body)
                .enqueue(SendSupportMessageCallback(context, complete, message, idOrder))
    }

    /**
     * Both passwords go in the JSON body and are also handed to PasswordChangeCallback.
     */
    fun changePassword(context: BaseActivity, oldPassword: String?, newPassword: String?,
                       complete: ResponseCallback<ApiResponse<Boolean>>) {
        val body = JsonObject().apply {
            addProperty("old_password", oldPassword)
            addProperty("new_password", newPassword)
        }
        val call = createService(context).changePassword(body)
        call.enqueue(PasswordChangeCallback(context, complete, oldPassword, newPassword))
    }

    /**
     * Credentials are sent under the keys username and password. Email and password also reach the
     * login callback through createLoginCallback, whereas the social and refresh-token paths pass
     * null for both.
     */
    fun loginWithEmail(context: Context, email: String?, password: String?,
                       complete: ResponseCallback<ApiResponse<Boolean>>) {
        val call = createService(context).loginWithCredentials(JsonObject().apply {
            addProperty("username", email)
            addProperty("password", password)
        })
        call.enqueue(createLoginCallback(context, email, password, null, complete))
    }

    /**
     * Reads the stored email and password, either of which may be null, and logs in through the
     * login repository instead of the REST service; a callback turns the repository's outcome into
     * the ApiResponse the caller receives.
     */
    fun loginWithShopify(context: Context,
                         complete: ResponseCallback<ApiResponse<Boolean>>) {
        val email = getEmail(context)
        val password = getPassword(context)

        ShopifyLoginRepository(context)
            .login(email, password, ShopifyLoginCallback(context, complete))
    }

    fun requestPasswordReset(context: BaseActivity, email: String?,
                             complete: ResponseCallback<ApiResponse<Boolean>>) {
        createService(context).resetPassword(email)
                .enqueue(PasswordResetCallback(context, complete, email))
    }

    /**
     * token must be non-null, since token!! throws a NullPointerException before any request is
     * made. The provider is fixed to Facebook and only access_token is sent, with no expiry. The
     * reply goes to LoginResultCallback, typed ApiResponse<JsonObject> unlike the Boolean silent
     * re-login paths.
     */
    fun loginWithFacebook(context: Context,
                          token: AccessToken?,
                          complete: ResponseCallback<ApiResponse<JsonObject>>) {
        val call = createService(context).socialLogin(JsonObject().apply {
            addProperty("provider", "Facebook")
            add("token", JsonObject().apply {
                addProperty("access_token", token!!.token)
            })
        })
        call.enqueue(LoginResultCallback(complete, context))
    }

    /**
     * Used by the silent re-login in loginWithStoredCredentials. expires_at is added only when
     * positive, so the Google branch's -1 leaves it out, while a positive value such as 5000 is
     * sent unchanged.
     */
    private fun loginWithSocialProvider(context: Context,
                                        provider: String, accessToken: String,
                                        expiresAt: Long,
                                        complete: ResponseCallback<ApiResponse<Boolean>>) {
        val apiCall = createService(context).socialLogin(JsonObject().apply {
            addProperty("provider", provider)
            add("token", JsonObject().apply {
                addProperty("access_token", accessToken)
                if (expiresAt > 0)
                    addProperty("expires_at", expiresAt)
            })
        })
        apiCall.enqueue(createLoginCallback(context, null, null, provider, complete))
    }

    /**
     * useAccessToken picks the key the token travels under: access_token when true, code when
     * false. A positive expiresIn is sent multiplied by 1000, so 3600 becomes expires_in=3600000;
     * zero or a negative value omits the key.
     */
    fun loginWithGoogle(context: Context,
                        token: String?, useAccessToken: Boolean,
                        expiresIn: Long,
                        complete: ResponseCallback<ApiResponse<JsonObject>>) {
        val call = createService(context).socialLogin(JsonObject().apply {
            addProperty("provider", "Google")
            add("token", JsonObject().apply {
                if (useAccessToken)
                    addProperty("access_token", token)
                else
                    addProperty("code", token)

                if (expiresIn > 0)
                    addProperty("expires_in", expiresIn * 1000)
            })
        })

        call.enqueue(SignInResultCallback(complete, context))
    }

    fun getAddresses(context: BaseActivity,
                     complete: ResponseCallback<JsonArray>) {
        createService(context).getAddressList(CheckoutApi.guestId(context))
                .enqueue(GetAddressesCallback(context, complete))
    }

    /**
     * The JSON keys do not all match the parameter names: address becomes address1, mobile becomes
     * phone_mobile and vatId becomes vat_number.
     */
    fun saveAddress(context: BaseActivity, id: String?,
                    alias: String?, firstName: String?, lastName: String?, address: String?,
                    address2: String?, city: String?, postcode: String?, idCountry: String,
                    idState: String, phone: String?, mobile: String?, other: String?, dni: String?,
                    company: String?, vatId: String?,
                    complete: ResponseCallback<ApiResponse<Boolean>>) {
        val body = JsonObject().apply {
            addProperty("alias", alias)
            addProperty("firstname", firstName)
            addProperty("lastname", lastName)
            addProperty("address1", address)
            addProperty("address2", address2)
            addProperty("city", city)
            addProperty("postcode", postcode)
            addProperty("id_country", idCountry)
            addProperty("id_state", idState)
            addProperty("phone", phone)
            addProperty("phone_mobile", mobile)
            addProperty("other", other)
            addProperty("dni", dni)
            addProperty("company", company)
            addProperty("vat_number", vatId)
        }
        // A null id creates the address via POST addresses. A non-null id posts to addresses/{id}
        // and also repeats the id in the body as id_address. Both branches pass every field on to
        // their callback.
        if (id == null) {
            createService(context).addAddress(CheckoutApi.guestId(context), body)
                    .enqueue(SaveAddressCallback(context, complete, id, alias,
                            firstName, lastName, address, address2, city, postcode,
                            idCountry, idState, phone, mobile, other, dni, company,
                            vatId))
        } else {
            body.addProperty("id_address", id)
            createService(context).updateAddress(id, CheckoutApi.guestId(context), body)
                    .enqueue(UpdateAddressCallback(context, id, complete, alias,
                            firstName, lastName, address, address2, city, postcode,
                            idCountry, idState, phone, mobile, other, dni, company,
                            vatId))
        }
    }

    fun registerAccount(context: BaseActivity,
                        provider: String?, identifier: String?, values: List<CustomFieldUpdateValue>?,
                        complete: ResponseCallback<OperationResult>) {
        val map = HashMap<String, RequestBody>()
        val parts = ArrayList<MultipartBody.Part>()
        // provider and identifier are sent only as a pair; if either is null, neither part is
        // added.
        if (provider != null && identifier != null) {
            map.put("provider", RequestBody.create(MediaType.parse("text/plain"), provider.toByteArray()))
            map.put("identifier", RequestBody.create(MediaType.parse("text/plain"), identifier.toByteArray()))
        }
        // collectFieldParts fills map and parts from values. A false return ends the call here,
        // synchronously and with no request, reporting a failed OperationResult with the
        // error_generic text.
        if (!CustomFieldUpdateValue.collectFieldParts(values, map, parts)) {
            complete.onResult(OperationResult(false, context.getString(R.string.error_generic)))
            return
        }

        val callback = RegisterAccountCallback(complete, context)
        // With no file parts the sign-up uses signUp; any file part switches to signUpWithFiles
        // with the same map.
        if (parts.isEmpty())
            createService(context).signUp(map)
                    .enqueue(callback)
        else
            createService(context).signUpWithFiles(map, parts)
                    .enqueue(callback)
    }

    /** The sign-up form's fields (GET auth/signup); null when the call fails. */
    fun getSignUpFields(context: Context, complete: ResponseCallback<List<CustomField>>) {
        createService(context).getSignUpFields().enqueue(object : Callback<JsonElement> {
            // Retrofit's body() is null on a non-2xx reply, so an HTTP error yields null just as a
            // body that is not a JSON array does. An array is read by Gson into List<CustomField>
            // through a TypeToken, which keeps the element type despite erasure.
            override fun onResponse(call: Call<JsonElement>, response: retrofit2.Response<JsonElement>) =
                complete.onResult(response.body()?.takeIf { it.isJsonArray }?.let {
                    com.google.gson.Gson().fromJson<List<CustomField>>(it, object : com.google.gson.reflect.TypeToken<List<CustomField>>() {}.type)
                })

            override fun onFailure(call: Call<JsonElement>, t: Throwable) = complete.onResult(null)
        })
    }

    fun loginAsGuest(context: Context, id: Int?,
                     email: String?,
                     complete: ResponseCallback<OperationResult>) {
        // The body carries email only when given, so a null email posts {}; a null id drops
        // id_guest from the query.
        val apiCall = createService(context).guestLogin(id, JsonObject().apply {
            if (email != null)
                addProperty("email", email)
        })
        apiCall.enqueue(GuestLoginCallback(complete, context))
    }

    /**
     * The silent re-login takes one path in a fixed order. A stored refresh token wins even when
     * email and password are also stored; next come email and password together; then the stored
     * provider name. For example, with no refresh token, an email but no password, and provider
     * Google, the Google branch runs.
     */
    fun loginWithStoredCredentials(context: Context, complete: ResponseCallback<ApiResponse<Boolean>>) {
        val email = getEmail(context)
        val password = getPassword(context)
        val loginType = getProvider(context)
        val refreshToken = getRefreshToken(context)

        // One failure response is built up front and reused by every branch that cannot attempt a
        // login.
        val errorResponse = ApiResponse<Boolean>(false, context.getString(R.string.auth_failed))

        if (refreshToken != null) {
            loginWithRefreshToken(context, refreshToken, complete)
        } else if (email != null && password != null)
            loginWithEmail(context, email, password, complete)
        else if (loginType != null) when (loginType) {
            "Facebook" -> {
                // Only a current, unexpired Facebook SDK token is used; its expiry Date is passed
                // as epoch milliseconds through time.
                val facebook = AccessToken.getCurrentAccessToken()
                if (facebook != null && !facebook.isExpired)
                    loginWithSocialProvider(context, loginType,
                            facebook.token, facebook.expires.time, complete)
                else
                    complete.onResult(errorResponse)
            }
            "Google" -> {
                // The last signed-in Google account's id token is sent in the access_token field,
                // with -1 so that no expiry is sent.
                val google = GoogleSignIn.getLastSignedInAccount(context)
                if (google == null) {
                    Logger.tag("TAG").log("Google was null")
                    complete.onResult(errorResponse)
                } else
                    loginWithSocialProvider(context, loginType,
                            google.idToken, -1,
                            complete)
            }
            else -> {
                // Any other stored provider name fails without a request.
                complete.onResult(errorResponse)
            }

        } else {
            complete.onResult(errorResponse)
        }
    }

    /**
     * The refresh token goes in the JSON body, and the login callback is given null email,
     * password and provider.
     */
    fun loginWithRefreshToken(context: Context, refreshToken: String?, complete: ResponseCallback<ApiResponse<Boolean>>) {
        val call = createService(context)
                .refreshToken(JsonObject().apply {
                    addProperty("refresh_token", refreshToken)
                })
        call.enqueue(createLoginCallback(context, null, null,
                null, complete))
    }

    fun updateCustomerProfile(context: BaseActivity,
                              values: List<CustomFieldUpdateValue>?,
                              complete: ResponseCallback<Boolean>) {
        val map = HashMap<String, RequestBody>()
        val parts = ArrayList<MultipartBody.Part>()
        // A false from collectFieldParts reports false at once with no request; values also go to
        // ProfileUpdateCallback.
        if (!CustomFieldUpdateValue.collectFieldParts(values, map, parts)) {
            complete.onResult(false)
            return
        }

        createService(context).updateCustomer(map)
                .enqueue(ProfileUpdateCallback(context, complete, values))
    }

    fun deleteAccount(context: BaseActivity,
                      complete: ResponseCallback<Boolean>) {
        createService(context).deleteProfile()
                .enqueue(DeleteAccountCallback(context, complete))
    }


    /**
     * Email login, social re-login and refresh-token login all reach LoginCallback through here;
     * they differ only in which of email, password and provider are non-null.
     */
    private fun createLoginCallback(context: Context,
                                    email: String?, password: String?, provider: String?,
                                    complete: ResponseCallback<ApiResponse<Boolean>>): Callback<JsonObject> {
        return LoginCallback(context, email, password, provider, complete)
    }

    fun createService(context: Context): ShopApiService {
        // A new service proxy is created on every call, from whatever Retrofit instance
        // retrofit(context) returns.
        return retrofit(context).create(ShopApiService::class.java)
    }

    /** A social login's session: the tokens, the name, the customer id and what the silent re-login reads. */
    fun saveLogin(context: Context, token: String?, refreshToken: String?, email: String?, password: String?,
                  provider: String?, fullName: String?, customerId: String?) {
        // fullName is split at its first space: for "x y z" the first name is x and the last name
        // "y z". A single word becomes the first name with an empty last name, and a null fullName
        // leaves both names unchanged because saveSession needs the pair. A null email falls back
        // to the stored one, and address and phone are passed as null so their stored values stay.
        saveSession(context, email ?: getEmail(context), null, fullName?.substringBefore(' '),
            fullName?.substringAfter(' ', ""), null, token, refreshToken)
        ActivityUtils.setCustomerId(context, customerId)
        // The password is stored only when given, but the provider is written on every call, even
        // when null.
        if (password != null) setPassword(context, password)
        setProvider(context, provider)
    }

}
