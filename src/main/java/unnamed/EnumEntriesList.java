/*
 * Read-only list over an array of enum constants. Membership and index queries use a lookup by
 * ordinal instead of a scan. Serialization is redirected to a proxy that holds the same array.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.enums.EnumEntriesSerializationProxy;
import kotlin.collections.ArraysKt;
import kotlin.collections.AbstractList;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class EnumEntriesList<T extends Enum<T>> extends AbstractList<T> implements EnumList<T>, Serializable {
    @NotNull
    private final T[] entries;

    public EnumEntriesList(@NotNull T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    /**
     * Serialization writes this proxy in place of the list object.
     */
    private final Object writeReplace() {
        return new EnumEntriesSerializationProxy<>(this.entries);
    }

    public boolean containsElement(@NotNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        boolean contained;
        // The check compares identity at the element's own ordinal. With entries [A, B, C], B has
        // ordinal 1 and entries[1] is B, so the result is true. An ordinal past the end makes
        // getOrNull return null, so the result is false.
        if (ArraysKt.getOrNull(this.entries, element.ordinal()) == element) {
            contained = true;
        } else {
            contained = false;
        }

        return contained;
    }

    @Override
    public final boolean contains(Object element) {
        // Arguments that are not enums, including null, are never contained.
        return element instanceof Enum ? this.containsElement((T)element) : false;
    }

    @Override
    @NotNull
    public T get(int index) {
        // Throws for any index outside the range from 0 to the array length.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
        return this.entries[index];
    }

    public int indexOfElement(@NotNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        return ArraysKt.getOrNull(this.entries, ordinal) == element ? ordinal : -1;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    public int lastIndexOfElement(@NotNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Each constant is found only at its ordinal, so the last index equals the first.
        return this.indexOf(element);
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof Enum ? this.indexOfElement((T)element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof Enum ? this.lastIndexOfElement((T)element) : -1;
    }
}
