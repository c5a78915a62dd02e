package com.ebay.app.common.utils;

import android.view.View;

/** Small animations that draw the eye to a view. */
public class ViewAnimationHelper {

    /** The view swells a little and settles back. */
    public static void animateView(final View view) {
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).setInterpolator(Interpolators.STANDARD)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                    }
                }).start();
    }
}
