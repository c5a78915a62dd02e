package com.ebay.app.common.events;

/** How far a scrolling list is from its top, out of how far it can go. */
public class ScrollOffsetEvent {
    public final int scrollOffset;
    public final int scrollRange;

    public ScrollOffsetEvent(int scrollOffset, int scrollRange) {
        this.scrollOffset = scrollOffset;
        this.scrollRange = scrollRange;
    }
}
