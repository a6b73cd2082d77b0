package unnamed;

import com.mikepenz.materialize.util.UIUtils;
import android.content.Context;

/**
 * A dimension given in pixels, in dp or as a dimension resource.
 * Pixels take precedence over dp, and dp over the resource.
 */
public class DimensionValue {

    private int mPixel = NOT_SUPPORTED;
    private int mDp = NOT_SUPPORTED;
    private int mResource = NOT_SUPPORTED;
    /**
     * Integer.MIN_VALUE means "unset", so that exact value can never be stored as a real
     * dimension.
     */
    private static final int NOT_SUPPORTED = Integer.MIN_VALUE;

    public DimensionValue() {
    }

    public int toPixels(Context context) {
        if (mPixel != NOT_SUPPORTED) {
            return mPixel;
        }
        if (mDp != NOT_SUPPORTED) {
            // The converted result is truncated toward zero by the int cast.
            return (int) UIUtils.convertDpToPixel(mDp, context);
        }
        if (mResource != NOT_SUPPORTED) {
            return context.getResources().getDimensionPixelSize(mResource);
        }
        // With nothing set, the result is 0 pixels.
        return 0;
    }

    public void setDp(int dp) {
        this.mDp = dp;
    }

}
