/*
 * Handles the list of stored languages. It may fill in the language preference, then requests the
 * setup configuration and chooses RetrofitSuccessCallback or RetrofitFallbackCallback by a feature
 * flag. Either one ends by reporting the Boolean outcome to the wrapped callback.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ListCallback implements ResponseCallback<List<? extends Language>> {

    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;


    public ListCallback(BaseActivity activity, ResponseCallback<Boolean> callback, GdprManager outerInstance) {
        this.activity = activity;
        this.callback = callback;
        this.gdprManager = outerInstance;
    }

    public final GdprManager gdprManager;

    @Override
    public void onResult(@Nullable List<? extends Language> list) {
        // A null or empty list ends the chain with false and makes no setup request.
        if (list != null && !list.isEmpty()) {
            // The preference is filled only when none is stored yet. For each language flagged as
            // default, it is set to the device language, not to that language itself.
            if (LanguagePreference.INSTANCE.getValue(this.activity) == null) {
                Iterator<? extends Language> iterator = list.iterator();

                while (iterator.hasNext()) {
                    Language language = iterator.next();
                    // A null element in the list throws here.
                    Intrinsics.checkNotNull(language);
                    if (language.isDefault()) {
                        LanguagePreference.INSTANCE.setValue(this.activity, TrackingIds.getDeviceLanguage(this.activity));
                    }
                }
            }

            // Both branches load the same setup. The flag only decides whether the response goes
            // through GdprManager.applyResponse or is handled inline.
            if (FeatureFlags.INSTANCE.isEnabled()) {
                ApiRepository.INSTANCE.loadSetup(this.activity, new RetrofitSuccessCallback(this.gdprManager, this.activity, this.callback));
            } else {
                ApiRepository.INSTANCE.loadSetup(this.activity, new RetrofitFallbackCallback(this.activity, this.callback));
            }
        } else {
            callback.onResult(false);
        }
    }
}
