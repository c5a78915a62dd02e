/*
 * Assigns grid span sizes so that, once the repository holds at least three items, the first three
 * (TOP) or last three (BOTTOM) positions span 2 and every other position spans 1. Size is read
 * from the repository on each call, so spans follow its current contents.
 */
package com.ebay.app.home.layoutManagers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.events.repositories.AdRepository;

public class FourItemMaxGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private static final int DEFAULT_SPAN = 1;
    private static final int FULL_SPAN = 2;
    private static final int MAX_SIZE = 4;
    private LargestItemPosition mLargestItemPosition;
    private AdRepository mRepository;

    public enum LargestItemPosition {
        TOP,
        BOTTOM
    }

    public FourItemMaxGridSpanSizeLookup(LargestItemPosition largestItemPosition, AdRepository repository) {
        this.mLargestItemPosition = largestItemPosition;
        this.mRepository = repository;
    }

    @Override
    public int getSpanSize(int position) {
        int size = this.mRepository.getCurrentSize();
        switch (this.mLargestItemPosition) {
            case BOTTOM:
                // Example with size 5 and BOTTOM: positions 0 and 1 span 1, while positions 2, 3
                // and 4 span 2.
                if (size < 3 || position < size - 3) {
                    return 1;
                }
                return 2;
            default:
                // TOP, the default branch: positions 0 to 2 span 2 and later ones span 1, when
                // size is at least 3.
                if (size < 3 || position >= 3) {
                    return 1;
                }
                return 2;
        }
    }

    public LargestItemPosition getLargestItemPosition() {
        return this.mLargestItemPosition;
    }
}
