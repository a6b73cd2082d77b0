package unnamed;

/** Stand-in for the Cardinal 3-D Secure SDK's drawables (not served here): the platform's plus and minus. */
public final class Drawables {
    public static final int plus = android.R.drawable.btn_plus;
    public static final int minus = android.R.drawable.btn_minus;

    private Drawables() {
    }
}
