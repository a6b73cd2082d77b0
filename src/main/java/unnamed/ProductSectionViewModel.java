/*
 * Holds display state for product sections and reaches the host activity through an
 * ActivityHolder. Three observable flags, all starting false, are exposed so bound views can react
 * when they are set. The store name and open status are read from the app config on each call
 * rather than cached. The three loading methods only forward to the navigator's setLoading,
 * differing in its two flags.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class ProductSectionViewModel
 */
public final class ProductSectionViewModel {

    /*****************
     *
     * The companion object
     *
     ****************/

    private final static long UPDATE_TIME = 20000;

    /**
     * Single shared instance of a Companion class that declares no members of its own.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /*****************
     *
     * The companion class
     *
     ****************/

    public static final class Companion {

        public Companion() { }

    }

    /*****************
     *
     * The listener
     *
     ****************/

    public interface Listener {
    }

    /*****************
     *
     * The member fields
     *
     ****************/


    @NotNull
    private ObservableBoolean showSpecialOffers = new ObservableBoolean(false);

    @NotNull
    private ObservableBoolean showShowcaseProducts = new ObservableBoolean(false);

    @NotNull
    private ObservableBoolean showNewProducts = new ObservableBoolean(false);

    @NotNull
    private ActivityHolder context;

    @NotNull
    private Listener listener;

    /**
     * Both references are kept for the object's lifetime; every config and loading call below goes
     * through context.
     */
    public ProductSectionViewModel(@NotNull ActivityHolder context, @NotNull Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /*****************
     *
     * The getter methods
     *
     ****************/

    public final @NotNull ObservableBoolean getShowNewProducts() {
        // Returns the same instance each time, so a listener registered on it sees later set
        // calls.
        return this.showNewProducts;
    }

    public final @NotNull ObservableBoolean getShowShowcaseProducts() {
        return this.showShowcaseProducts;
    }

    public final @NotNull ObservableBoolean getShowSpecialOffers() {
        return this.showSpecialOffers;
    }

    /*****************
     *
     * The getter methods
     *
     ****************/

    public final @Nullable String getCurrentStoreName() {
        // Looked up per call, so a config change shows up on the next read; the result may be
        // null.
        return ConfigHelper.getAppConfig(this.context.getActivity()).getStoreName();
    }

    /*****************
     *
     * The methods
     *
     ****************/

    public final void showLoading() {
        // Passes true, false to show loading.
        this.context.getBaseActivity().getNavigator().setLoading(true, false);
    }

    public final void hideLoading() {
        this.context.getBaseActivity().getNavigator().setLoading(false, false);
    }

    public final void hideLoadingSilently() {
        // Same as hideLoading except the second argument is true.
        this.context.getBaseActivity().getNavigator().setLoading(false, true);
    }

    public final boolean isStoreOpen() {
        return ConfigHelper.getAppConfig(this.context.getActivity()).isOpen();
    }

}
