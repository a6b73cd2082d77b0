// Stand-in for the scratchoff library's controller (not served): touches on the scratch view uncover a grid of cells under a round brush; the uncovered share is reported as a fraction.
package com.jackpocket.scratchoff;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class ScratchoffController {
    public interface Listener {
        /** The scratch view is laid out, so its covered area is known. */
        void onInitCompleted();

        /** The share uncovered, 0 to 1. */
        void onScratchPercentChanged(ScratchoffController controller, float percent);

        void onScratchThresholdReached(ScratchoffController controller);
    }

    private static final int CELLS = 20;
    private static final float BRUSH_DP = 24;
    private final View scratchView;
    private final boolean[] uncovered = new boolean[CELLS * CELLS];
    private Listener thresholdListener;
    private int thresholdPercent;
    private boolean thresholdReached;
    private View behindView;

    private ScratchoffController(View scratchView) {
        this.scratchView = scratchView;
    }

    public static ScratchoffController create(Activity activity, int viewId) {
        return new ScratchoffController(activity.findViewById(viewId));
    }

    public ScratchoffController setInitListener(Listener listener) {
        scratchView.post(listener::onInitCompleted);
        return this;
    }

    public ScratchoffController setThresholdListener(Listener listener, int percent) {
        thresholdListener = listener;
        thresholdPercent = percent;
        return this;
    }

    public ScratchoffController setBehindView(View view) {
        behindView = view;
        return this;
    }

    /** Scratching starts: the prize behind shows, and touches uncover the cover. */
    public ScratchoffController start() {
        if (behindView != null) behindView.setVisibility(View.VISIBLE);
        scratchView.setOnTouchListener((v, event) -> {
            if (!v.isEnabled() || v.getWidth() == 0 || v.getHeight() == 0) return false;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                uncover(event.getX(), event.getY(), BRUSH_DP * v.getResources().getDisplayMetrics().density);
            }
            return true;
        });
        return this;
    }

    private void uncover(float x, float y, float radius) {
        float cellW = scratchView.getWidth() / (float) CELLS;
        float cellH = scratchView.getHeight() / (float) CELLS;
        int count = 0;
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                float dx = (col + 0.5f) * cellW - x;
                float dy = (row + 0.5f) * cellH - y;
                if (dx * dx + dy * dy <= radius * radius) uncovered[row * CELLS + col] = true;
                if (uncovered[row * CELLS + col]) count++;
            }
        }
        float share = count / (float) (CELLS * CELLS);
        // The cover fades as a whole by the uncovered share; the real library erases the cover
        // only where it is touched. For example, 100 of the 400 cells uncovered gives alpha 0.75.
        scratchView.setAlpha(1 - share);
        if (thresholdListener == null) return;
        thresholdListener.onScratchPercentChanged(this, share);
        if (!thresholdReached && share * 100 >= thresholdPercent) {
            thresholdReached = true;
            thresholdListener.onScratchThresholdReached(this);
        }
    }
}
