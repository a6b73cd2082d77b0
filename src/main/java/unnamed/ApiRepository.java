/*
 * Wraps the shop's REST endpoints as asynchronous Retrofit calls on one shared instance: setup,
 * languages, content pages, metadata posts, the home page, stores, countries and states. Each load
 * method builds an ApiService proxy from ApiClient's Retrofit, either plain or authorized. It
 * starts the call with enqueue and hands the response to a callback class, which turns it into a
 * single ResponseCallback result that is null when anything fails. No request state is kept
 * between calls, and a new service proxy is created for each request. loadSetup alone passes the
 * caller's own Retrofit Callback straight through.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public final class ApiRepository extends ApiClient {
    /**
     * Shared instance that AuthCallback also goes through when it repeats the languages request
     * after a login.
     */
    public static final @NotNull ApiRepository INSTANCE = new ApiRepository();

    public final void loadSetup(@NotNull Context context, @Nullable Callback<JsonObject> completeCallback) {
        getApi(context).fetchSetup().enqueue(completeCallback);
    }

    public final void loadLanguages(@NotNull BaseActivity context, @NotNull ResponseCallback<JsonArray> completeCallback) {
        // Uses the authorized service with overrideAuthorization set to true. LanguagesCallback
        // gets the activity so that an unauthorized answer can lead to a login and a second call
        // of this same method.
        getAuthorizedApi(context, true).fetchLanguages().enqueue(
                new LanguagesCallback(context, completeCallback));
    }

    public final void loadCmsPage(@NotNull Context context, int id, @NotNull ResponseCallback<JsonObject> complete) {
        getApi(context).fetchContentManagementSystem(id).enqueue(new CmsPageCallback(complete));
    }

    public final void loadCmsPages(@NotNull Context context, @NotNull ResponseCallback<JsonArray> complete) {
        getApi(context).fetchContentManagementSystems().enqueue(new CmsPagesCallback(complete));
    }

    public final void submitMetadata(
            @NotNull Context context,
            @NotNull String url,
            @NotNull String path,
            @Nullable String link,
            @Nullable Map<String, ?> metadata,
            @NotNull ResponseCallback<JsonObject> complete) {
        // The body always carries path. link and metadata are added only when present, so a
        // missing value leaves its key out instead of sending a JSON null, and an empty map is
        // left out as well.
        JsonObject body = new JsonObject();
        body.addProperty("path", path);
        if (link != null) {
            body.addProperty("link", link);
        }
        if (metadata != null && !metadata.isEmpty()) {
            // The map is written to a JSON string and parsed back, which turns values of any type
            // into a JsonElement tree nested under metadata; for example {size=2} becomes
            // "metadata":{"size":2}.
            body.add("metadata", ApiClient.Companion.getGson().fromJson(ApiClient.Companion.getGson().toJson(metadata), JsonElement.class));
        }
        // The target comes from the url argument through @Url, so this POST has no fixed path in
        // ApiService.
        getApi(context).postMetadata(url, body).enqueue(new FeedbackCallback(complete));
    }

    /** The home page: its sections and the customer's wallet, as DbHelper.requestRewardGroup keeps them. */
    public final void loadHome(@NotNull Context context, @NotNull ResponseCallback<JsonObject> complete) {
        // Authorized service without overriding authorization; StoreCallback turns an unsuccessful
        // status into a null result.
        getAuthorizedApi(context, false).fetchHome().enqueue(new StoreCallback(complete));
    }

    public final void loadStore(@NotNull Context context, @NotNull String storeId, @NotNull ResponseCallback<JsonObject> complete) {
        getApi(context).fetchStore(storeId).enqueue(new StoreCallback(complete));
    }

    /**
     * A new proxy is built on every call; nothing is cached here.
     */
    public final ApiService getApi(Context context) {
        return ApiClient.Companion.getRetrofit(context).create(ApiService.class);
    }

    public final ApiService getAuthorizedApi(Context context, boolean overrideAuthorization) {
        return ApiClient.Companion.getAuthorizedRetrofit(context, overrideAuthorization).create(ApiService.class);
    }

    public final void loadStores(
            @NotNull Context context,
            double latitude,
            double longitude,
            @Nullable Double radius,
            @Nullable Boolean unit,
            @NotNull ResponseCallback<JsonArray> complete) {
        // true gives "km" and false gives "mi". A null unit stays null, and Retrofit then leaves
        // the unit parameter out of the query, as it does for a null radius.
        String unitResponse;
        if (unit == null) {
            unitResponse = null;
        } else {
            unitResponse = unit.booleanValue() ? "km" : "mi";
        }
        getApi(context).fetchStores(latitude, longitude, radius, unitResponse).enqueue(new StoresCallback(complete));
    }

    public final void loadCountries(@NotNull Context context, @NotNull ResponseCallback<JsonArray> complete) {
        getApi(context).fetchCountries().enqueue(new CountriesCallback(complete));
    }

    public final void loadStates(@NotNull Context context, @NotNull String idCountry, @NotNull ResponseCallback<JsonArray> complete) {
        getApi(context).fetchStates(idCountry).enqueue(new StatesCallback(complete));
    }

    /**
     * Paths are relative to the base URL of whichever Retrofit instance creates the proxy.
     * Endpoints typed as JsonElement let their callbacks turn a body that is not an array into
     * null.
     */
    public interface ApiService {
        @GET("setup")
        @NotNull
        Call<JsonObject> fetchSetup();

        @GET("content_management_system")
        @NotNull
        Call<JsonArray> fetchContentManagementSystems();

        @GET("content_management_system/{id}")
        @NotNull
        Call<JsonObject> fetchContentManagementSystem(@Path("id") int id);

        @POST
        @NotNull
        Call<JsonObject> postMetadata(@Url @NotNull String url, @Body @Nullable JsonObject metadata);

        @GET("stores")
        @NotNull
        Call<JsonElement> fetchStores(
                @Query("lat") double latitude,
                @Query("lng") double longitude,
                @Query("radius") @Nullable Double radius,
                @Query("unit") @Nullable String unit);

        @GET("stores/{id}")
        @NotNull
        Call<JsonObject> fetchStore(@Path("id") @NotNull String id);

        @GET("home")
        @NotNull Call<JsonObject> fetchHome();

        @GET("languages")
        @NotNull Call<JsonArray> fetchLanguages();

        @GET("countries")
        @NotNull Call<JsonElement> fetchCountries();

        /**
         * A null idCountry leaves the filter[id_country] parameter out, so the request carries no
         * country filter.
         */
        @GET("states")
        @NotNull Call<JsonElement> fetchStates(@Query("filter[id_country]") @Nullable String idCountry);
    }
}
