package com.ebay.app.ui.tutorial.events;

/** The tutorial's call to action was tapped on the given page. */
public class TutorialScreenEvent {
    private final int mScreen;

    public TutorialScreenEvent(int screen) {
        mScreen = screen;
    }

    public int getScreen() {
        return mScreen;
    }
}
