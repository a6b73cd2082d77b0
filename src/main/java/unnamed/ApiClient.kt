/*
 * Builds Retrofit clients for the shop's server and holds the session preferences they read. Every
 * client derives from one shared OkHttpClient and Gson, adds the selected language and currency as
 * query parameters, and delivers callbacks on the main thread. The authorized variant also adds a
 * bearer token, read from the session at each request. The top-level functions read and write the
 * session keys that this header depends on.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.cynenix.gmsoftair.R
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal const val SESSION_PREFS = "session"
internal const val KEY_EMAIL = "email"
internal const val KEY_PASSWORD = "password"
internal const val KEY_ACCESS_TOKEN = "accessToken"
internal const val KEY_REFRESH_TOKEN = "refreshToken"
internal const val KEY_LOGIN_TYPE = "loginType"
internal const val KEY_PROVIDER = "provider"
internal const val KEY_LOGGED_IN = "loggedIn"
internal const val KEY_FIRST_NAME = "firstName"
internal const val KEY_LAST_NAME = "lastName"
internal const val KEY_PHONE = "phone"
internal const val KEY_ADDRESS = "address"
/** The Shopify customer's access token is the session's: the shop's calls send it as well. */
internal const val KEY_SHOPIFY_TOKEN = KEY_ACCESS_TOKEN
/** The server's address; the customer-demo QR code replaces it. */
internal const val KEY_API_URL = "api_url"

/** Base of the API objects: the Retrofit clients for the shop's server. */
open class ApiClient {

    /**
     * Without the override, the token is sent only while the session is marked logged in.
     */
    fun retrofit(context: Context): Retrofit = getAuthorizedRetrofit(context, false)
    companion object {

        private val gson = Gson()
        // OkHttp builders made from this client share its connection pool and dispatcher, so many
        // Retrofit instances reuse the same connections.
        private val client = OkHttpClient()

        // A null context throws here, so each helper that accepts Context? still needs a real one.
        @JvmStatic
        fun session(context: Context?): SharedPreferences =
            context!!.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE)

        @JvmStatic
        fun getGson(): Gson = gson

        // Reads api_url from the config preferences, not the session, and falls back to the
        // bundled api_base_url string.
        @JvmStatic
        fun getBaseUrl(context: Context): String =
            ConfigHelper.prefs(context).getString(KEY_API_URL, null) ?: context.getString(R.string.api_base_url)

        @JvmStatic
        fun getRetrofit(context: Context): Retrofit = build(context, client)

        /**
         * Sends the stored access token, when there is one, as a bearer token: for a logged-in
         * customer, or for anyone when overrideAuthorization is set.
         */
        @JvmStatic
        fun getAuthorizedRetrofit(context: Context, overrideAuthorization: Boolean): Retrofit {
            val prefs = session(context)
            val authorized = client.newBuilder().addInterceptor { chain ->
                val token = prefs.getString(KEY_ACCESS_TOKEN, null)
                val request = chain.request()
                // The token and flag are read at each request, so a login after this Retrofit was
                // built still takes effect. With a token but loggedIn false and no override, no
                // header is sent.
                if (token != null && (overrideAuthorization || prefs.getBoolean(KEY_LOGGED_IN, false)))
                    chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
                else chain.proceed(request)
            }.build()
            return build(context, authorized)
        }

        /**
         * Replies reach their callbacks on the main thread, as the screens expect. Every call asks
         * for the chosen language and currency ("lang", "currency"), so the shop answers in them.
         */
        private fun build(context: Context, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(context))
            .client(client.newBuilder().addInterceptor { chain ->
                val url = chain.request().url().newBuilder()
                // Each parameter is appended only when a value is selected. addQueryParameter adds
                // instead of replacing, so a URL that already carries lang gets a second one.
                TrackingIds.getSelectedLanguage(context)?.let { url.addQueryParameter("lang", it) }
                CurrencyPreferences.selectedCurrencyCode(context)?.let { url.addQueryParameter("currency", it) }
                chain.proceed(chain.request().newBuilder().url(url.build()).build())
            }.build())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        @JvmStatic
        fun isUnauthorized(response: okhttp3.Response): Boolean = response.code() == 401

        // Any element that is not a JSON object, including arrays and primitives, gives null.
        @JvmStatic
        fun toJsonObject(element: JsonElement?): JsonObject? =
            if (element != null && element.isJsonObject) element.asJsonObject else null

        // Returns null for a missing element or JSON null, and otherwise the element's asString
        // form.
        @JvmStatic
        fun toStringOrNull(element: JsonElement?): String? =
            if (element == null || element.isJsonNull) null else element.asString
    }
}

// The stored session, read by authorized calls and by the silent re-login.
fun setEmail(context: Context?, email: String?) = put(context, KEY_EMAIL, email)
fun getEmail(context: Context?): String? = ApiClient.session(context).getString(KEY_EMAIL, null)
fun getPassword(context: Context?): String? = ApiClient.session(context).getString(KEY_PASSWORD, null)
fun setPassword(context: Context?, password: String?) = put(context, KEY_PASSWORD, password)
fun setAccessToken(context: Context?, token: String?) = put(context, KEY_ACCESS_TOKEN, token)
fun setRefreshToken(context: Context?, token: String?) = put(context, KEY_REFRESH_TOKEN, token)
fun getRefreshToken(context: Context?): String? = ApiClient.session(context).getString(KEY_REFRESH_TOKEN, null)
/**
 * The login type is stored as an Int, unlike the string keys written through put.
 */
fun setLoginType(context: Context?, type: Int) = ApiClient.session(context).edit().putInt(KEY_LOGIN_TYPE, type).apply()
fun getProvider(context: Context?): String? = ApiClient.session(context).getString(KEY_PROVIDER, null)
fun setProvider(context: Context?, provider: String?) = put(context, KEY_PROVIDER, provider)
fun setLoggedIn(context: Context?, loggedIn: Boolean) = ApiClient.session(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()
fun setFirstName(context: Context?, name: String?) = put(context, KEY_FIRST_NAME, name)
fun setLastName(context: Context?, name: String?) = put(context, KEY_LAST_NAME, name)
fun setPhone(context: Context?, phone: String?) = put(context, KEY_PHONE, phone)
fun setAddress(context: Context?, address: String?) = put(context, KEY_ADDRESS, address)

/**
 * A null value goes through putString, which SharedPreferences treats as removing the key, so
 * setEmail(null) erases the stored e-mail.
 */
private fun put(context: Context?, key: String, value: String?) = ApiClient.session(context).edit().putString(key, value).apply()
