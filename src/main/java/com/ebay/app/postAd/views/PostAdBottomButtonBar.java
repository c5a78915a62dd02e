/*
 * A bottom bar with preview and post buttons that slides vertically in and out. It starts pushed
 * down by its own bar height. show slides it up to 0 and hide slides it back down, each through an
 * ObjectAnimator with a TranslationAnimatorListener. The other methods choose which buttons show,
 * enable the post button or attach click listeners.
 */
package com.ebay.app.postAd.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ebay.elnelix.ca.R;

public class PostAdBottomButtonBar extends LinearLayout {

    Button postButton;

    Button previewButton;

    private int bottomBarHeight;

    boolean animating = false;

    public PostAdBottomButtonBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.post_ad_bottom_bar, this, true);

        previewButton = findViewById(R.id.preview_ad_button);
        postButton = findViewById(R.id.post_ad_button);
        // This offset is used both as the starting translation and as the hidden position.
        bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.promote_bottom_bar_height);
        setTranslationY(bottomBarHeight);
    }

    public void hide() {
        setVisibility(View.GONE);
        // Animates only when the bar sits fully shown or an animation is flagged as running;
        // otherwise no animation starts.
        if (getTranslationY() == 0 || animating) {
            animateTranslation(0, bottomBarHeight);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Mirror of hide: it animates up unless the bar already rests at 0 with no animation
        // flagged.
        if (getTranslationY() != 0 || animating) {
            animateTranslation(bottomBarHeight, 0);
        }
    }

    public void showPostButtonOnly() {
        previewButton.setVisibility(GONE);
        postButton.setVisibility(VISIBLE);
    }

    public void showAllButtons() {
        previewButton.setVisibility(VISIBLE);
        postButton.setVisibility(VISIBLE);
    }

    /** The bar of the preview: its post button alone, shown. */
    public void setupForPreview() {
        showPostButtonOnly();
        show();
    }

    public void enablePostButton() {
        postButton.setEnabled(true);
    }

    public void disablePostButton() {
        postButton.setEnabled(false);
    }

    public void setPostAdButtonClickListener(OnClickListener listener) {
        postButton.setOnClickListener(listener);
    }

    public void setPreviewAdButtonClickListener(OnClickListener listener) {
        previewButton.setOnClickListener(listener);
    }

    public void disableButtons() {
        postButton.setEnabled(false);
        previewButton.setEnabled(false);

        // Both buttons are disabled at once, and EnableButtonsRunnable, given this bar, is posted
        // to run 500 ms later on the view's message queue.
        Runnable r = new EnableButtonsRunnable(this);
        postDelayed(r, 500);
    }

    public PostAdBottomButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void animateTranslation(int fromY, int toY) {
        ObjectAnimator translationAnimation =
                ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, fromY, toY);
        translationAnimation.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        translationAnimation.addListener(new TranslationAnimatorListener(this));
        translationAnimation.start();
    }

    public PostAdBottomButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
}
