package unnamed;

import android.view.View;

/**
 * A click listener of a binding: hands the click to the binding with the id of the view's callback.
 */
public final class CallbackListener implements View.OnClickListener {

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }

    private final ClickCallback listener;
    private final int sourceId;

    public CallbackListener(ClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        this.listener.onClick(this.sourceId, view);
    }
}
