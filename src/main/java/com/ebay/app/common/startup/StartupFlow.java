package com.ebay.app.common.startup;

import android.animation.Animator;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The splash's hand-over to the first screen: the product logo rises and fades; devices older
 * than 2013 (or of unknown class) skip the animation.
 */
public class StartupFlow {
    private static final int ANIMATED_YEAR_CLASS = 2013;
    private final Activity mActivity;
    private ViewGroup mRoot;

    public StartupFlow(Activity activity) {
        mActivity = activity;
    }

    public void attach(ViewGroup root) {
        mRoot = root;
    }

    public void animateProductLogo(ImageView productLogo, Animator.AnimatorListener listener, int deviceYearClass) {
        if (productLogo == null || deviceYearClass < ANIMATED_YEAR_CLASS || mActivity.isFinishing()) {
            listener.onAnimationEnd(null);
            return;
        }
        float rise = mRoot != null ? mRoot.getHeight() / 4f : 0f;
        productLogo.animate().translationYBy(-rise).alpha(0f).setDuration(300L).setListener(listener).start();
    }
}
