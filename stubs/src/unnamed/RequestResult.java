package unnamed;

/** Stand-in for an unidentified library's request result (named by Callback). */
public final class RequestResult {
    public enum Type { SUCCESS, FAILURE }
}
