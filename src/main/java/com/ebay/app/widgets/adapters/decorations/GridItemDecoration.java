/*
 * Gives every card the same 4dp inset on all four sides, converted to pixels for the view's
 * display. Two neighbouring cards each add their own inset, so they sit 8dp apart.
 */
package com.ebay.app.widgets.adapters.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.DisplayUtils;

/** Even gaps between the cards of a grid, whatever span each card takes. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public GridItemDecoration(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted for each item from its own context, and the same for every position.
        int half = DisplayUtils.dpToPx(view.getContext(), 4);
        outRect.set(half, half, half, half);
    }
}
