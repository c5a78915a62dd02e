/*
 * Holds a tutorial's pages as two parallel arrays of string resource ids, plus the action label's
 * id. The page count comes from the titles array alone.
 */
package com.ebay.app.ui.tutorial;

/** A tutorial's pages (title and text string resources) and its call-to-action label. */
public class TutorialSettings {
    private final int[] mTitles;
    private final int[] mTexts;
    private final int mActionLabel;

    public TutorialSettings(int[] titles, int[] texts, int actionLabel) {
        mTitles = titles;
        mTexts = texts;
        mActionLabel = actionLabel;
    }

    public int getPageCount() {
        return mTitles.length;
    }

    public int getTitle(int page) {
        // An index outside 0 to getPageCount() - 1 throws ArrayIndexOutOfBoundsException, and so
        // does an index beyond the texts array.
        return mTitles[page];
    }

    public int getText(int page) {
        return mTexts[page];
    }

    public int getActionLabel() {
        return mActionLabel;
    }
}
