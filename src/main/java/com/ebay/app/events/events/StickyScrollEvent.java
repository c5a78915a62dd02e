package com.ebay.app.events.events;

/**
 * The details page scrolled: the part of its picture area still on screen, from start to end
 * (pixels of the page's scroll range).
 */
public class StickyScrollEvent {
    public final int start;
    public final int end;

    public StickyScrollEvent(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
