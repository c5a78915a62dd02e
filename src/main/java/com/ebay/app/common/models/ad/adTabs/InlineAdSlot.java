package com.ebay.app.common.models.ad.adTabs;

/**
 * An ad shown inside the ad details, above or below its content.
 */
public class InlineAdSlot {
    public enum Position {
        TOP, BOTTOM
    }

    private final Position position;

    public InlineAdSlot(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
