package com.ebay.app.home.layoutManagers;

import androidx.recyclerview.widget.GridLayoutManager;

public class ThreeItemGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public static enum LargestItemPosition {
        TOP, BOTTOM
    }

    private LargestItemPosition position;

    public LargestItemPosition getPosition() {
        return position;
    }

    /**
     * Creates a ThreeItemGridSpanSizeLookup instance with the provided position of the large item
     *
     * @param position specifies the item with the larger span
     */
    public ThreeItemGridSpanSizeLookup(LargestItemPosition position) {
        this.position = position;
    }

    @Override
    public int getSpanSize(int position) {
        // An unmatched position, such as a null enum, leaves this index unreachable, so every item
        // gets span 1.
        int largeItemIndex = Integer.MAX_VALUE;
        if(this.position == LargestItemPosition.TOP) {
            largeItemIndex = 0;
        } else if(this.position == LargestItemPosition.BOTTOM){
            largeItemIndex = 2;
        }

        // The large item spans two columns and the rest one. For example, TOP gives spans 2, 1, 1
        // for positions 0 to 2.
        return position == largeItemIndex ? 2 : 1;
    }
}
