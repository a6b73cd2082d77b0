/*
 * A Realm-stored amount made of an optional currency code and a double value, exposed through the
 * CurrencyProvider getters and through two final aliases that delegate to them.
 */
package unnamed;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

public class CurrencyAmount extends RealmObject implements CurrencyProvider {

    @Nullable
    private String currency;
    private double value;

    public CurrencyAmount() {
        super();
        // Realm proxy subclasses get their object context injected at construction; plain
        // instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Nullable
    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public double getValue() {
        return value;
    }

    /**
     * Goes through the overridable getter, so a Realm proxy's version applies.
     */
    @Nullable
    public final String getCurrencyValue() {
        return getCurrency();
    }

    public final double getValueAmount() {
        return getValue();
    }
}
