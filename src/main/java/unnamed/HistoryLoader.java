/*
 * Requests the current user's return history through ProductApi and reports it to a
 * HistoryListener. loadHistory sets the observable showProgress flag to true, and the response
 * callback clears it before parsing the JSON array into ReturnDetails objects and passing the list
 * to onReturnHistorySuccess. A null response goes to onReturnHistoryError instead. Observers bind
 * to getShowProgress to reflect the pending request.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HistoryLoader loads the history of the current user.
 * The owner must implement {@link HistoryListener}.
 */
public final class HistoryLoader {

    @NotNull
    private final BaseActivity context;

    @NotNull
    private final HistoryListener listener;

    @NotNull
    private ObservableBoolean showProgress;

    public HistoryLoader(@NotNull BaseActivity context, @NotNull HistoryListener listener) {
        this.context = context;
        this.listener = listener;
        this.showProgress = new ObservableBoolean(false);
    }

    /**
     * Loads the history and provides the history entries. The owners can observe
     * {@link #getShowProgress()}, to show the progress for example.
     */
    public final void loadHistory() {
        showProgress.set(true);

        ProductApi.INSTANCE.requestHistory(context, new ResponseCallback<JsonArray>() {
            @Override
            public void onResult(@Nullable JsonArray data) {
                // Cleared before branching so the progress flag resets on both success and error.
                showProgress.set(false);
                if (data != null) {
                    // The lowercase-with-underscores policy lets a JSON key like some_field fill a
                    // Java field named someField.
                    final GsonBuilder builder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

                    ReturnDetails[] historyList = builder.create().fromJson(data, ReturnDetails[].class);

                    final List<ReturnDetails> list = ArraysKt.toList(historyList);
                    listener.onReturnHistorySuccess(list);
                } else {
                    // An empty array still reaches success with an empty list; only null comes
                    // here.
                    listener.onReturnHistoryError();
                }
            }
        });
    }

    public interface HistoryListener {
        void onReturnHistorySuccess(@Nullable List<? extends ReturnDetails> articles);
        void onReturnHistoryError();
    }

    @NotNull
    public final ObservableBoolean getShowProgress() {
        return showProgress;
    }

}
