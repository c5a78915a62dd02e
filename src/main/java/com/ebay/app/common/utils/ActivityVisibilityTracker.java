package com.ebay.app.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows a screen's content once its window is laid out, while started; meanwhile it tells the
 * screen when the soft keyboard opens (the window's visible frame shrinks by more than a quarter)
 * and closes.
 */
public class ActivityVisibilityTracker {
    private final ActivityCallbacks mCallbacks;
    private boolean mStarted;
    private boolean mKeyboardShown;
    private final ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = mCallbacks.getKeyboardRootView();
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            boolean shown = root.getHeight() - frame.height() > root.getHeight() / 4;
            if (shown) {
                mCallbacks.updateFormHeight();
            } else if (mKeyboardShown) {
                mCallbacks.onSoftKeyboardClosed();
            }
            mKeyboardShown = shown;
        }
    };

    public ActivityVisibilityTracker(ActivityCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void start() {
        mStarted = true;
        final View content = mCallbacks.getContentView();
        content.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted) {
                    mCallbacks.showContent();
                }
            }
        });
        mCallbacks.getKeyboardRootView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    public void stop() {
        mStarted = false;
        mCallbacks.getKeyboardRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
    }
}
