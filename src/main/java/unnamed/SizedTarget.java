/*
 * Glide target whose dimensions are fixed at construction and reported to Glide when it asks for a
 * size. With no arguments, both sides are Integer.MIN_VALUE, which is the value of Glide's
 * Target.SIZE_ORIGINAL.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.BaseTarget;
import androidx.annotation.NonNull;

@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
    private final int height;
    private final int width;

    public SizedTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // Width and height must each be positive or SIZE_ORIGINAL. A width of 0 with a height of
        // 100, for example, throws.
        if (Util.isValidDimensions(this.width, this.height)) {
            cb.onSizeReady(this.width, this.height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor or call override()");
        }
    }

    /**
     * getSize reports the size synchronously, so no callback is ever held and there is nothing to
     * remove.
     */
    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
    }
}
