/*
 * Scroll listener holding a HomeSectionAdapter. On every scroll-state change it clears whichever
 * view has focus in that adapter's activity, then runs the default handling; onScrolled only
 * delegates.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class BrandsScrollListener extends RecyclerView.OnScrollListener {
	public final HomeSectionAdapter adapter;

	public BrandsScrollListener(HomeSectionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	// Clears the focused view when the list scrolls
	@Override
	public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
		// The activity is read through HomeSectionAdapter.getActivity because the adapter keeps
		// its context field private.
		View currentFocus = HomeSectionAdapter.getActivity(this.adapter).getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
		}

		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
	}
}
