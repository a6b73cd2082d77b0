package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Orders {@link Scope}s by their scope URI.
 */
public final class ScopeComparator implements Comparator<Scope> {
    @Override
    public final int compare(Scope scope, Scope scope2) {
        // Case-sensitive String ordering of the two scope URIs.
        return scope.getScopeUri().compareTo(scope2.getScopeUri());
    }
}
