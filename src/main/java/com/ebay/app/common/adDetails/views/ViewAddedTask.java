package com.ebay.app.common.adDetails.views;

import android.view.View;
import android.widget.TextView;

/**
 * Once a view joined the details toolbar: its title shows only while the page's pictures are
 * scrolled away (no part of them between the last sticky scroll's start and end).
 */
class ViewAddedTask implements Runnable {
    private final AdDetailsToolBar toolbar;

    ViewAddedTask(AdDetailsToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        boolean overPictures = toolbar.visibleStart < toolbar.visibleEnd;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                child.setAlpha(overPictures ? 0f : 1f);
            }
        }
    }
}
