/*
 * Builds comparators that order values by a list of key selectors, trying each selector in turn
 * and stopping at the first one whose keys differ. compareBy rejects an empty selector array with
 * IllegalArgumentException, so every comparator it returns has at least one key.
 */
package unnamed;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns a comparator that compares two values by applying a sequence of selector functions to each value.
 */
public class ComparatorsKt {
    public static @NotNull <T> Comparator<T> compareBy(final @NotNull Function1<? super T, ? extends Comparable<?>>... selectors) {
        Intrinsics.checkNotNullParameter(selectors, "selectors");
        if (selectors.length <= 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        return (o1, o2) -> compareWithSelectors(selectors, o1, o2);
    }

    public static final <T> int compareWithSelectors(Function1<? super T, ? extends Comparable<?>>[] selectors, T o1, T o2) {
        Intrinsics.checkNotNullParameter(selectors, "$selectors");
        return compareBySelectors(o1, o2, selectors);
    }

    /**
     * Orders nulls first: (null, "a") gives -1, ("a", null) gives 1, and two nulls or the same
     * instance give 0 without calling compareTo.
     */
    public static <T extends Comparable<?>> int compareNullable(@Nullable T obj1, @Nullable T obj2) {
        if (obj1 == obj2) return 0;
        if (obj1 == null) return -1;
        if (obj2 == null) return 1;
        //noinspection unchecked,rawtypes
        return ((Comparable) obj1).compareTo(obj2);
    }

    /**
     * Keys are computed on every call. With selectors (age, name), (30, "b") against (30, "a")
     * ties on age and then returns the positive name result.
     */
    public static final <T> int compareBySelectors(T o1, T o2, Function1<? super T, ? extends Comparable<?>>[] selectors) {
        for (final var it : selectors) {
            final var r = CompareUtilsKt.compareNullable(it.invoke(o1), it.invoke(o2));
            if (r != 0) return r;
        }
        return 0;
    }
}
