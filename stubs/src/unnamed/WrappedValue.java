package unnamed;

/** Stand-in for an unidentified library value type (named by ValueWrapper). */
public interface WrappedValue {
}
