package com.ebay.app.homefeed.events;

/** The feed header's info icon was tapped, at this place on screen. */
public class HeaderInfoClickedEvent {
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;

    public HeaderInfoClickedEvent(int x, int y, int width, int height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
