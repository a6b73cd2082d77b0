package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills a category row: the stored subcategories of the category, in a row of cells attached to
 * the holder. A tap on a cell goes to the callbacks, which are told once the row is attached.
 */
public final class ItemBinder {

    public interface ItemCallbacks {
        void onBindingFinished();

        void onItemClick(@Nullable Category item);
    }

    public interface ItemHolder {
        void attachAdapter(@Nullable HomeCellAdapter<?> adapter);
    }

    /** isLast: the list's last row, which the row's layout does not set apart. */
    public ItemBinder(@NotNull BaseActivity context, @NotNull ItemCallbacks callbacks, @NotNull ItemHolder holder,
                      @Nullable String id, boolean isLast) {
        List<Category> children = id != null ? DbHelper.getInstance().findCategoryChildren(id) : null;
        holder.attachAdapter(new HomeCellAdapter<Category>(children != null ? children : CollectionsKt.emptyList(), 120,
                Category::getName, Category::getImageUrl, item -> {
                    callbacks.onItemClick(item);
                    return Unit.INSTANCE;
                }));
        callbacks.onBindingFinished();
    }
}
