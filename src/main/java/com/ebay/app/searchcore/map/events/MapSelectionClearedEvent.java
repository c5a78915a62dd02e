package com.ebay.app.searchcore.map.events;

/** The map's selection was cleared, with or without animation. */
public class MapSelectionClearedEvent {
    private final boolean mAnimated;

    public MapSelectionClearedEvent(boolean animated) {
        mAnimated = animated;
    }

    public boolean isAnimated() {
        return mAnimated;
    }
}
