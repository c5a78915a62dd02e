/*
 * Shows an embedded top-ad offer: it inflates a layout holding a feature info row (description,
 * info icon and try-top-ad label) and an options container. Once given a PurchasableFeatureSet, it
 * builds a FeatureOptionsView into that container. The options view waits off-screen to the right.
 * Expanding slides it in while the info row fades out, and collapsing does the reverse. Whether
 * the options are shown is read back from the options view's translation, so expand, collapse and
 * toggle keep no other flag. setFeatureGroup must run before expand or toggle can show anything.
 */
package com.ebay.app.embeddedtopad.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.views.options.FeatureOptionsView;
import com.ebay.elnelix.ca.R;

public class EmbeddedTopAdFeatureView extends FrameLayout {

    private PurchasableFeatureSet featureGroup;
    private TextView tryTopAdView;
    private TextView descriptionView;
    private FeatureOptionsView optionsView;
    private ImageView infoIcon;
    private FrameLayout optionsContainer;
    private View featureInfoContainer;
    /**
     * Set only through setOnEmbeddedFeatureClickListener and null until then.
     */
    EmbeddedFeatureClickListener embeddedFeatureClickListener;

    public EmbeddedTopAdFeatureView(Context context) {
        this(context, null);
    }

    public EmbeddedTopAdFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmbeddedTopAdFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        // The layout is attached to this view, so rootView is this frame itself. The description,
        // info icon and try-top-ad label are then looked up inside featureInfoContainer.
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.embedded_top_ad_feature_item_view, this, true);
        featureInfoContainer = rootView.findViewById(R.id.feature_info_container);
        optionsContainer = rootView.findViewById(R.id.options_stub);
        descriptionView = featureInfoContainer.findViewById(R.id.feature_description);
        infoIcon = featureInfoContainer.findViewById(R.id.feature_info);
        tryTopAdView = featureInfoContainer.findViewById(R.id.try_top_ad);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the screen width changes, so a hidden options view is moved to the new
        // width to stay fully off-screen.
        resetTranslationIfHidden();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(tryTopAdView != null && descriptionView != null && infoIcon != null) {
            int descriptionAndInfoIconWidth = descriptionView.getMeasuredWidth() + infoIcon.getMeasuredWidth();
            // Room for the description and icon is the full screen width minus a 16dp margin and
            // the try-top-ad label. Example: a 400px screen, with 16dp = 32px and a 60px label,
            // leaves 308px. A 300px description plus a 40px icon is 340px, so the overflow is
            // 32px.
            int availableWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(16) - tryTopAdView.getMeasuredWidth();

            // Shrink the description so it does not run into the try-top-ad label
            if (descriptionAndInfoIconWidth >= availableWidth) {
                // The overflow is doubled before shrinking. In the example the description's max
                // width becomes 300 - 64 = 236px, which limits later measure passes rather than
                // this one.
                int decreaseDescriptionWidthBy = 2 * (descriptionAndInfoIconWidth - availableWidth);
                descriptionView.setMaxWidth(descriptionView.getMeasuredWidth() - decreaseDescriptionWidthBy);
            }
        }
    }

    /**
     * Animates the options view sideways over the duration in R.integer.feature_selector_duration.
     * optionsView only exists after populateOptions has run.
     */
    private void animateTranslationX(float fromValue, float toValue) {
        int duration = getResources().getInteger(R.integer.feature_selector_duration);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(optionsView, TRANSLATION_X, fromValue, toValue);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    private void resetTranslationIfHidden() {
        // Only a hidden view is moved, because a shown one rests at translation 0 and must stay
        // there.
        if(optionsView != null && !isOptionsVisible()) {
            optionsView.setTranslationX(ActivityUtils.getScreenWidth(getContext()));
        }
    }

    /**
     * Fades the info row back in (alpha 0 to 1). It animates featureInfoContainer, not the options
     * view.
     */
    private void fadeInOptions() {
        animateAlpha(0, 1);
    }

    /**
     * Fades the info row out (alpha 1 to 0) while the options slide in.
     */
    private void fadeOutOptions() {
        animateAlpha(1, 0);
    }

    private void animateAlpha(float fromValue, float toValue) {
        int duration = getResources().getInteger(R.integer.feature_selector_duration);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(featureInfoContainer, ALPHA, fromValue, toValue);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    private void slideOptionsIn() {
        // Slides from one screen width to the right down to 0. isOptionsVisible turns true only
        // once the animation ends exactly at 0.
        animateTranslationX(ActivityUtils.getScreenWidth(getContext()), 0);
    }

    private void slideOptionsOut() {
        animateTranslationX(0, ActivityUtils.getScreenWidth(getContext()));
    }

    private void setupClickListenerOnOptionsContainer(FeatureOptionsView optionsView) {
        // Selections made in the options view go to an OptionSelectedListener bound to this view.
        optionsView.setOnOptionSelectedListener(new OptionSelectedListener(this));
    }

    public void collapseOptions() {
        // Does nothing unless the options are fully shown, so a call mid-slide or before
        // populateOptions is ignored.
        if(isOptionsVisible()) {
            slideOptionsOut();
            fadeInOptions();
        }
    }

    /**
     * Builds and adds a new options view on every call. After a second setFeatureGroup the
     * container therefore holds both, while optionsView refers only to the newest.
     */
    protected void populateOptions() {
        Context context = getContext();
        optionsView = new FeatureOptionsView(context);
        // featureGroup must be set first. A feature with both a duration and a duration unit
        // becomes a duration option, and one with an option id becomes a feature option. A feature
        // with all three is added both ways, and one with neither is skipped.
        for(PurchasableFeature purchasableFeature : featureGroup.list()) {
            if(purchasableFeature.getDuration() != null && purchasableFeature.getDurationUnit() != null) {
                optionsView.addDurationOption(purchasableFeature);
            }
            if(purchasableFeature.getOptionId() != null) {
                optionsView.addFeatureOption(purchasableFeature);
            }
        }
        optionsContainer.addView(optionsView);
        // Options start off-screen to the right
        optionsView.setTranslationX(ActivityUtils.getScreenWidth(context));
        setupClickListenerOnOptionsContainer(optionsView);
    }

    public boolean isOptionsVisible() {
        // Exact float comparison: true only when the options view rests at translation 0, so it
        // reports hidden at any point during a slide.
        return optionsView != null && optionsView.getTranslationX() == 0;
    }

    public void showInfoIcon() {
        infoIcon.setVisibility(VISIBLE);
    }

    public void expandOptions() {
        // Ignored when already shown. During a slide the translation is not 0, so a call starts
        // another slide from the screen edge.
        if(!isOptionsVisible()) {
            slideOptionsIn();
            fadeOutOptions();
        }
    }

    public FrameLayout getOptionContainer() {
        return optionsContainer;
    }

    public void toggleOptions() {
        // States mid-slide count as hidden, so a toggle during either slide expands.
        if (!isOptionsVisible()) {
            expandOptions();
        } else {
            collapseOptions();
        }
    }

    public int dpToPx(int dps) {
        // Scales by the horizontal physical dpi over the 160 baseline rather than by density. For
        // example, xdpi 320 turns 16dp into 32px.
        return Math.round(dps * ((float)getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void hideInfoIcon() {
        infoIcon.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled view is dimmed to 40% opacity, and enabling restores full opacity.
        setAlpha(enabled ? 1 : 0.40f);
        super.setEnabled(enabled);
    }

    public void setFeatureGroup(PurchasableFeatureSet featureGroup) {
        this.featureGroup = featureGroup;
        // Each call rebuilds the options from the new set; see populateOptions.
        populateOptions();
    }

    public void setOnEmbeddedFeatureClickListener(EmbeddedFeatureClickListener embeddedFeatureClickListener) {
        this.embeddedFeatureClickListener = embeddedFeatureClickListener;
    }

    public void setOnInfoClickListener(OnClickListener onInfoClickListener) {
        infoIcon.setOnClickListener(onInfoClickListener);
    }
}
