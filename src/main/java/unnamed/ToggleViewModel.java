package unnamed;

import androidx.databinding.ObservableBoolean;

/** The loading and empty states of a list screen (ProgressLayoutBinding, EmptyViewBinding). */
public class ToggleViewModel {
    private final ObservableBoolean loading = new ObservableBoolean(false);
    private final ObservableBoolean empty = new ObservableBoolean(false);

    public ObservableBoolean getLoading() {
        return loading;
    }

    public ObservableBoolean getEmpty() {
        return empty;
    }
}
