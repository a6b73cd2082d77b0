/*
 * Holds the QR demo page's state in observable fields: an API URL, a title, a subtitle and the
 * current QrState topic. The title and subtitle are derived from the topic. setTopic keeps them in
 * step by storing the state and then recomputing both strings from string resources. Button
 * presses are forwarded to the Listener passed in. Writing the topic directly through
 * getTopic().set leaves the title and subtitle stale until updateTitle and updateSubtitle are
 * called.
 */
package unnamed;

import androidx.databinding.ObservableField;

import kotlin.jvm.internal.Intrinsics;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * View model of the QR demo page.
 */
public final class QrDemoViewModel {
    /**
     * Receives the page's two button actions. The view model keeps no state about them.
     */
    public interface Listener {
        void onQrButtonClick();

        void onConfirmButtonClick();
    }

    @NotNull
    private final BaseActivity context;

    @NotNull
    private final Listener listener;

    @NotNull
    private ObservableField<String> apiUrl;
    @NotNull
    private ObservableField<String> title;
    @NotNull
    private ObservableField<String> subtitle;
    @NotNull
    private ObservableField<QrState> topic;

    public QrDemoViewModel(@NotNull BaseActivity context, @NotNull QrDemoViewModel.Listener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
        this.apiUrl = new ObservableField();
        this.title = new ObservableField();
        this.subtitle = new ObservableField();
        this.topic = new ObservableField();
        // Going through setTopic also fills the title and subtitle. QR_EMPTY falls to the default
        // branch, so both start as null.
        this.setTopic(QrState.QR_EMPTY);
    }

    @NotNull
    public final ObservableField<String> getApiUrl() {
        return this.apiUrl;
    }

    @NotNull
    public final ObservableField<String> getSubtitle() {
        return this.subtitle;
    }

    @Nullable
    public final String getSubtitleText() {
        QrState state = this.topic.get();
        if (state == null) {
            return null;
        } else {
            // Only QR_ERROR and QR_SUCCESS have a subtitle. Every other state, and an unset topic,
            // gives null.
            switch (state) {
                case QR_ERROR:
                    return this.context.getString(R.string.customer_demo_error_subtitle);
                case QR_SUCCESS:
                    return this.context.getString(R.string.customer_demo_success_subtitle);
                default:
                    return null;
            }
        }
    }

    @NotNull
    public final ObservableField<String> getTitle() {
        return this.title;
    }

    @Nullable
    public final String getTitleText() {
        QrState state = this.topic.get();
        if (state == null) {
            return null;
        } else {
            // Uses the same state mapping as getSubtitleText, but with the title resources.
            switch (state) {
                case QR_ERROR:
                    return this.context.getString(R.string.customer_demo_error_title);
                case QR_SUCCESS:
                    return this.context.getString(R.string.customer_demo_success_title);
                default:
                    return null;
            }
        }
    }

    @NotNull
    public final ObservableField<QrState> getTopic() {
        return this.topic;
    }

    public final void onConfirm() {
        this.listener.onConfirmButtonClick();
    }

    public final void onQrButton() {
        this.listener.onQrButtonClick();
    }

    public final void setApiUrl(@NotNull String apiUrl) {
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        this.apiUrl.set(apiUrl);
    }

    public final void updateSubtitle() {
        // Recomputes the subtitle from the current topic. Call this after changing the topic
        // outside setTopic.
        this.subtitle.set(this.getSubtitleText());
    }

    public final void updateTitle() {
        this.title.set(this.getTitleText());
    }

    public final void setTopic(@NotNull QrState topic) {
        Intrinsics.checkNotNullParameter(topic, "topic");
        // The state is stored before recomputing because both text getters read the topic field.
        this.topic.set(topic);
        this.updateTitle();
        this.updateSubtitle();
    }
}
