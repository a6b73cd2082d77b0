package unnamed;

import java.util.function.IntPredicate;
/**
 * Accepts the values for which {@link Bits#signum(int)} is non-zero.
 */
public final class NonZeroPredicate implements IntPredicate {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    static final IntPredicate instance = new NonZeroPredicate();

    @Override
    public final boolean test(int n) {
        return Integer.signum(n) != 0;
    }
}
