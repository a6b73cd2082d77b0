package unnamed;

import androidx.databinding.ObservableBoolean;

import com.cynenix.mrshop.model.ParcelableCategory;

/** A row of the category tree: the category, the text it shows and its row state. */
public final class CategoryItemViewModel {
    private final ParcelableCategory category;
    private final String label;
    private final ObservableBoolean extra;
    private final ObservableBoolean showDivider = new ObservableBoolean();
    private final ObservableBoolean isLast = new ObservableBoolean();
    private final ObservableBoolean clickDisabled = new ObservableBoolean();
    private final ObservableBoolean highlighted = new ObservableBoolean();

    public CategoryItemViewModel(ParcelableCategory category, boolean hasChildren) {
        this.category = category;
        this.label = category.getName();
        this.extra = new ObservableBoolean(hasChildren || category.getHasChildren());
    }

    /** The category's row under another text, such as the parent's "view all" row. */
    public CategoryItemViewModel(ParcelableCategory category, String label) {
        this.category = category;
        this.label = label;
        this.extra = new ObservableBoolean(false);
    }

    public String getCategoryId() {
        return category.getId();
    }

    public String getCategoryName() {
        return category.getName();
    }

    public String getLabel() {
        return label;
    }

    /** Whether the category has subcategories, as its row's adapter or the category itself tells. */
    public ObservableBoolean getExtra() {
        return extra;
    }

    public ObservableBoolean getShowDivider() {
        return showDivider;
    }

    public ObservableBoolean getIsLast() {
        return isLast;
    }

    public ObservableBoolean getClickDisabled() {
        return clickDisabled;
    }

    public ObservableBoolean getHighlighted() {
        return highlighted;
    }
}
