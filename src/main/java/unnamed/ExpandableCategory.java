/*
 * Parent row for ExpandableRecyclerAdapter that pairs a category with its optional list of child
 * categories. equals, hashCode and toString cover both fields, so instances with an equal parent
 * and an equal child list are treated as the same. getChildren overrides the ParentItem method and
 * returns an empty list when no children were given. getChildrens still returns the stored list
 * unchanged, null included.
 */
package unnamed;

import com.cynenix.mrshop.model.ParcelableCategory;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExpandableCategory extends ExpandableRecyclerAdapter.ParentItem<ParcelableCategory> {
    private final @NotNull ParcelableCategory parent;
    /**
     * Null means no list was given. It is stored as null, so equality still tells it apart from an
     * empty list.
     */
    private @Nullable List<ParcelableCategory> childrens;

    public ExpandableCategory(@NotNull ParcelableCategory parent, @Nullable List<ParcelableCategory> childrens) {
        this.parent = parent;
        this.childrens = childrens;
    }

    public final @Nullable List<ParcelableCategory> getChildrens() {
        return childrens;
    }

    public final @NotNull ParcelableCategory getParent() {
        return parent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ExpandableCategory)) {
            return false;
        } else {
            ExpandableCategory that = (ExpandableCategory)other;
            // Intrinsics.areEqual is null-safe and compares with equals, so two null child lists
            // count as equal.
            if (!Intrinsics.areEqual(this.parent, that.parent)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.childrens, that.childrens);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with a multiplier of 31, and a null list adds 0; for
        // example, a parent hash of 5 with null children gives 155.
        int result = this.parent.hashCode() * 31;
        List<ParcelableCategory> childrens = this.childrens;
        return result + (childrens == null ? 0 : childrens.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        ParcelableCategory parent = this.parent;
        List childrens = this.childrens;
        return "ExpandableCategory(parent=" + parent + ", childrens=" + childrens + ")";
    }

    @Override
    @NotNull
    public List<ParcelableCategory> getChildren() {
        // Callers of this method never receive null.
        return this.childrens != null ? this.childrens : CollectionsKt.emptyList();
    }
}
