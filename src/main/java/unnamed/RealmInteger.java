package unnamed;

import io.realm.internal.core.NativeRealmAny;

/**
 * Realm value holding an integer, stored as a 64-bit number.
 */
public final class RealmInteger extends PrimitiveValueOperator {

    public RealmInteger(Integer value) {
        super(value, MixedValue.Type.INTEGER);
    }

    public RealmInteger(NativeRealmAny source) {
        // The native value is read as a long, which matches the 64-bit storage.
        super(source.asLong(), MixedValue.Type.INTEGER, source);
    }

    @Override
    public NativeRealmAny toRealmAny() {
        return new NativeRealmAny((Number) getValue(Number.class));
    }

    @Override
    public boolean equals(Object other) {
        // Compares the values as longs, so equal numbers held as Integer or Long match. The other
        // object's class must be exactly RealmInteger.
        return other != null && RealmInteger.class.equals(other.getClass()) && (getValue(Number.class).longValue() == ((ValueOperator) other).getValue(Number.class).longValue());
    }

}
