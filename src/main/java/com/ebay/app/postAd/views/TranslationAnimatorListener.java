/*
 * Keeps the bottom bar's animating flag true for exactly as long as its translation animation
 * runs.
 */
package com.ebay.app.postAd.views;

import android.animation.Animator;

import com.ebay.app.common.utils.ViewUtils;

/** Marks the bottom bar as sliding while its animation runs. */
class TranslationAnimatorListener extends ViewUtils.AnimationAdapter {
    private final PostAdBottomButtonBar mBar;

    TranslationAnimatorListener(PostAdBottomButtonBar bar) {
        mBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mBar.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mBar.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation also clears the flag, so it does not stay set when the animation
        // stops early.
        mBar.animating = false;
    }
}
