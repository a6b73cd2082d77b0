package unnamed;

/** Stand-in for the interface that Realm's annotation processor generates for CurrencyAmount (no processor here). */
public interface CurrencyProvider {
    String getCurrency();

    double getValue();
}
