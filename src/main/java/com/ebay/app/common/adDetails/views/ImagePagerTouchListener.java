package com.ebay.app.common.adDetails.views;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the picture pager: its parents don't take a sideways swipe through the pictures. */
class ImagePagerTouchListener implements View.OnTouchListener {
    private final AdDetailsImagePager pager;

    ImagePagerTouchListener(AdDetailsImagePager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        pager.getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        return false;
    }
}
