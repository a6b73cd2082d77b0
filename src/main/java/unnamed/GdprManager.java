/*
 * Drives the setup chain. loadConfig requests languages through SettingsFetchCallback, which leads
 * on to storing languages, the setup request and, on one path, applyResponse. checkConsent wraps
 * the caller's callback in ConsentCallback so cart and wishlist work runs only after the
 * configuration chain reports true. applyResponse records the guest id, applies and saves the
 * configuration JSON and reports true, or false when the body is null. One shared instance is
 * created on demand through either the static getInstance or the Companion accessor.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public final class GdprManager {

    /**
     * The Kotlin marker argument is ignored; this only delegates to the no-argument constructor.
     */
    public GdprManager(DefaultConstructorMarker marker) {
        this();
    }

    public GdprManager() {
    }


    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @Nullable
    private static GdprManager instance;

    /**
     * Loads the languages and the configuration, then sets up cart and wishlist.
     *
     * @param activity         The BaseActivity instance
     * @param completeCallback Callback to notify when the check is complete
     */
    public final void checkConsent(@Nullable BaseActivity activity, @NotNull ResponseCallback<Boolean> completeCallback) {
        Intrinsics.checkNotNullParameter(completeCallback, "completeCallback");
        // ConsentCallback receives loadConfig's Boolean and passes its own result on to
        // completeCallback.
        loadConfig(activity, new ConsentCallback(activity, completeCallback));
    }

    public final void applyResponse(@Nullable BaseActivity activity, @NotNull Response<JsonObject> response, @NotNull ResponseCallback<Boolean> setupCallback) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(setupCallback, "setupCallback");

        // With a null activity nothing happens and setupCallback is never called, so the caller
        // gets no answer at all.
        if (activity != null) {
            JsonObject configJsonObj = response.body();

            if (configJsonObj != null) {
                // A guest id key holding JSON null is stored as 0, a non-null value is read as an
                // int, and an absent key leaves the stored id unchanged.
                if (configJsonObj.has("id_guest")) {
                    if (configJsonObj.get("id_guest").isJsonNull()) {
                        ActivityUtils.setGuestId(activity, 0);
                    } else {
                        ActivityUtils.setGuestId(activity, configJsonObj.get("id_guest").getAsInt());
                    }
                }

                // Gson's getAsJsonObject returns null when "gdpr" is absent and throws
                // ClassCastException when it holds a non-object value.
                ConfigHelper.INSTANCE.applyConfig(activity, configJsonObj, configJsonObj.getAsJsonObject("gdpr"));
                // The config is saved as a JSON string only after it has been applied and before
                // true is reported, so ConsentCallback's later config lookups can find it.
                ConfigHelper.INSTANCE.saveConfigJson(activity, configJsonObj.toString());
                setupCallback.onResult(true);
            } else {
                setupCallback.onResult(false);
            }

        }
    }

    /**
     * Loads the languages and then the app configuration.
     *
     * @param activity      The BaseActivity instance
     * @param setupCallback Callback to notify when setup is complete
     */
    public final void loadConfig(@Nullable BaseActivity activity, @NotNull ResponseCallback<Boolean> setupCallback) {
        Intrinsics.checkNotNullParameter(setupCallback, "setupCallback");

        // As in applyResponse, a null activity means setupCallback is never invoked.
        if (activity != null) {
            ApiRepository.INSTANCE.loadLanguages(activity, new SettingsFetchCallback(activity, setupCallback, this));
        }

    }

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final GdprManager getInstance() {
            // Delegates to the static accessor, which already creates the instance when absent, so
            // both paths share one lazily made object.
            if (GdprManager.getInstance() == null) {
                GdprManager.setInstance(new GdprManager(null));
            }
            return GdprManager.getInstance();
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Nullable
    public static final GdprManager getInstance() {
        // Lazy creation without synchronization; after setInstance(null), the next call creates a
        // fresh instance.
        if (instance == null) {
            instance = new GdprManager();
        }
        return instance;
    }

    public static final void setInstance(@Nullable GdprManager instance) {
        GdprManager.instance = instance;
    }
}
