package unnamed;

import android.view.View;

/** A binding's click listener that tells its binding which view was clicked, by source id. */
public final class CallbackListener implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public CallbackListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
