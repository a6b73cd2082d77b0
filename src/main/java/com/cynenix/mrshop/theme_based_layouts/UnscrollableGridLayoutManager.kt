package com.cynenix.mrshop.theme_based_layouts

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid inside a scrolling list: the list scrolls, the grid does not. */
class UnscrollableGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically() = false
}
