package unnamed;

import androidx.databinding.ObservableBoolean;

import org.jetbrains.annotations.NotNull;

/** The rewards history's state: whether the customer has no rewards to list. */
public class RewardsViewModel {
    @NotNull
    private final ObservableBoolean isEmpty = new ObservableBoolean();

    @NotNull
    public final ObservableBoolean getIsEmpty() {
        return this.isEmpty;
    }
}
