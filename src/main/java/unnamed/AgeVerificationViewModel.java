/*
 * Holds the observable state behind an age-verification screen and passes accept and refuse clicks
 * to the listener given at construction. The two flags start false and the minimum age starts at
 * 0. The getters hand out the held instances, so callers can both set and observe them. isOffline
 * asks NetworkUtils about the activity's connectivity and inverts the answer.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class AgeVerificationViewModel {
  private final @NotNull BaseActivity context;
  private final @NotNull AgeVerificationListener listener;
  private @NotNull ObservableBoolean showAgeVerificationScreen;
  private @NotNull ObservableBoolean showAgeVerificationWarning;
  private @NotNull ObservableInt minimumAge;

  /**
   * Both arguments are required; a null fails Intrinsics' check before any field is assigned.
   */
  public AgeVerificationViewModel(@NotNull BaseActivity context, @NotNull AgeVerificationListener listener) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.context = context;
    this.listener = listener;
    showAgeVerificationScreen = new ObservableBoolean(false);
    showAgeVerificationWarning = new ObservableBoolean(false);
    minimumAge = new ObservableInt(0);
  }

  public final @NotNull ObservableInt getMinimumAge() {
    return minimumAge;
  }

  public final @NotNull ObservableBoolean getShowAgeVerificationScreen() {
    return showAgeVerificationScreen;
  }

  public final @NotNull ObservableBoolean getShowAgeVerificationWarning() {
    return showAgeVerificationWarning;
  }

  /**
   * Only forwards the click; the screen state is left to the listener.
   */
  public final void onAcceptClicked() {
    listener.onAgeVerificationAccept();
  }

  public final void onRefuseClicked() {
    listener.onAgeVerificationRefuse();
  }

  /**
   * True when NetworkUtils reports no connection for the held activity.
   */
  public final boolean isOffline() {
    return !NetworkUtils.isOnline(context);
  }

  /**
   * Interface to notify the listener on age verification accepted and refused.
   */
  public interface AgeVerificationListener {
    void onAgeVerificationAccept();
    void onAgeVerificationRefuse();
  }
}
