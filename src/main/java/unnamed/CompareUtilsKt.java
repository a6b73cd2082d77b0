/*
 * Static helpers for comparing values. minOf and maxOf pass to Kotlin's ComparisonsKt for floats
 * or for two Comparables, while comparatorOf and compareNullable delegate to ComparatorsKt.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareUtilsKt {
    public static @NotNull
    Comparator comparatorOf(@NotNull Function1... functions) {
        return ComparatorsKt.compareBy(functions);
    }

    public static int compareNullable(@Nullable Comparable a, @Nullable Comparable b) {
        return ComparatorsKt.compareNullable(a, b);
    }

    public static float minOf(float a, @NotNull float... b) {
        // Returns the smallest of a and each element of b; with b empty the result is a, and a NaN
        // in any argument gives NaN.
        return ComparisonsKt.minOf((float) a, (float[]) b);
    }

    public static @NotNull Comparable minOfComparable(@NotNull Comparable a, @NotNull Comparable b) {
        // When a and b compare as equal, a is the one returned.
        return ComparisonsKt.minOf(a, b);
    }

    public static float maxOf(float a, @NotNull float... b) {
        return ComparisonsKt.maxOf((float) a, (float[]) b);
    }

    @NotNull
    public static Comparable maxOfComparable(@NotNull Comparable a, @NotNull Comparable b) {
        // When a and b compare as equal, a is the one returned, as in minOfComparable.
        return ComparisonsKt.maxOf(a, b);
    }
}
