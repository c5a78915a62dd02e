/*
 * Gives each chip a right gap and equal top and bottom gaps. Only adapter position 0 also gets a
 * left gap, so chips sit one horizontal spacing apart, with the same margin before the first chip.
 */
package com.ebay.app.searchcore.chips.adapters.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spaces the refine chips: the horizontal spacing between chips, the vertical above and below them. */
public class ChipsItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public ChipsItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: spacings of 8 and 4 give the first chip offsets (8, 4, 8, 4) and every other
        // chip (0, 4, 8, 4), as left, top, right, bottom.
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? horizontalSpacing : 0, verticalSpacing, horizontalSpacing, verticalSpacing);
    }
}
