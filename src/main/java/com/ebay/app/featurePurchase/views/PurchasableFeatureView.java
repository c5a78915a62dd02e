/*
 * A single feature row showing one PurchasableFeatureSet with its name, price, description, info
 * icon, discount and a checkbox. A one-item set reacts through the checkbox and a
 * SingleFeatureCheckListener. A larger set gets a FeatureOptionsView parked off screen to the
 * right, which slides in over the fading info area when the row is toggled. The package-private
 * checkedFeature field and methods such as notifyFeatureChecked, refreshName and updatePriceFor
 * let classes in this package report a selection back to the row. setFeatureGroup must be called
 * before methods that read the group, such as setEnabledAdFeatureView.
 */
package com.ebay.app.featurePurchase.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.views.options.FeatureOptionsView;
import com.ebay.elnelix.ca.R;

import java.util.List;

public class PurchasableFeatureView extends FrameLayout {
    private TextView nameView;
    private TextView priceView;
    private TextView descriptionView;
    private ImageView infoIcon;
    private CheckBox checkBox;

    private View featureInfoContainer;
    private FrameLayout optionsContainer;
    private FeatureOptionsView optionsView;
    private View discountContainer;

    private PurchasableFeatureSet featureGroup;

    // The feature of the group that is currently checked
    PurchasableFeature checkedFeature;
    /**
     * Receives per-feature checked changes; while null, changes are not reported.
     */
    private OnFeatureCheckedChangeListener checkedChangeListener;

    public PurchasableFeatureView(Context context) {
        this(context, null);
    }

    public PurchasableFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the checkbox styled at
     * construction.
     */
    public PurchasableFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs after configuration changes. An off-screen panel is moved to the new screen width so it
     * stays hidden, and a panel at translation 0 is left in place.
     */
    private void repositionOptions() {
        if (optionsView != null) {
            if (!isOptionsShown()) {
                optionsView.setTranslationX(ActivityUtils.getScreenWidth(getContext()));
            }
        }
    }

    private void fadeInInfo() {
        animateAlpha(0f, 1f);
    }

    private void fadeOutInfo() {
        animateAlpha(1f, 0f);
    }

    /**
     * The options panel counts as shown exactly when its translation is 0. It needs optionsView,
     * which setupOptions creates only for a multi-item group.
     */
    private boolean isOptionsShown() {
        return optionsView.getTranslationX() == 0;
    }

    /**
     * Reports every feature of the group as unchecked; does nothing when no listener is set.
     */
    final void uncheckGroupFeatures() {
        if (checkedChangeListener != null) {
            List<PurchasableFeature> list = getFeatureGroup().list();
            for (PurchasableFeature featureToUncheck : list) {
                checkedChangeListener.onFeatureCheckedChanged(featureToUncheck, false);
            }
        }
    }

    private void setupClickListenerOnOptionsContainer(FeatureOptionsView optionsView) {
        optionsView.setOnOptionSelectedListener(new OptionSelectedListener(this));
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.promote_feature_item_view, this, true);

        featureInfoContainer = view.findViewById(R.id.feature_info_container);

        optionsContainer = view.findViewById(R.id.options_stub);

        nameView = featureInfoContainer.findViewById(R.id.feature_name);
        priceView = featureInfoContainer.findViewById(R.id.feature_price);
        descriptionView = featureInfoContainer.findViewById(R.id.feature_description);
        infoIcon = featureInfoContainer.findViewById(R.id.feature_info);
        discountContainer = view.findViewById(R.id.feature_discount);
        checkBox = featureInfoContainer.findViewById(R.id.feature_checkbox);
        // The box does not handle taps itself; its state changes through setChecked and
        // toggleSelection.
        checkBox.setClickable(false);

        // The drawable is mutated so the tint below applies to this box alone and not to other
        // boxes sharing the same drawable state; a fallback drawable is used when the box has
        // none.
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(checkBox);
        if (buttonDrawable != null) {
            buttonDrawable.mutate();
        } else {
            buttonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_24dp).mutate();
        }

        checkBox.setButtonDrawable(buttonDrawable);
        CompoundButtonCompat.setButtonTintList(checkBox,
                ContextCompat.getColorStateList(getContext(), R.color.accent_primary_control_selector));
    }

    /**
     * Slides the panel off screen and fades the info back in, only when the panel is currently
     * shown.
     */
    protected void expandOptions() {
        if (isOptionsShown()) {
            slideOptionsOut();
            fadeInInfo();
        }
    }

    public PurchasableFeature getCheckedFeature() {
        return checkedFeature;
    }

    public PurchasableFeatureSet getFeatureGroup() {
        return featureGroup;
    }

    /**
     * Slides the panel onto the screen and fades the info out, only when it is currently off
     * screen.
     */
    protected void hideOptions() {
        if (!isOptionsShown()) {
            slideOptionsIn();
            fadeOutInfo();
        }
    }

    /**
     * Clears the chosen option: unchecks the box, reports each group feature unchecked, and
     * restores the plain group name and group price.
     */
    protected void resetSelection() {
        checkedFeature = null;
        setChecked(false);
        uncheckGroupFeatures();
        refreshFeatureName();
        refreshSelectedPrice();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionOptions();
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setDiscountPercentage(String percentage) {
        ((TextView) discountContainer.findViewById(R.id.discount_percentage)).setText(percentage);
    }

    public void hideCheckBox() {
        checkBox.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled rows are drawn at 40% opacity.
        setAlpha(enabled ? 1.0f : 0.4f);
        super.setEnabled(enabled);
    }

    /**
     * Needs a group already set, since it reads the group's first feature. Enables or disables the
     * checkbox, info icon, row and options panel together. Included features keep the primary text
     * colour even when disabled, and the name is set bold in every case.
     */
    public void setEnabledAdFeatureView(boolean enabled) {
        int nameColour;
        int priceColour;

        Resources res = getResources();

        final PurchasableFeature feature = getFeatureGroup().get(0);
        PurchasableFeatureRules purchasableFeatureRules = new PurchasableFeatureRules();
        if (enabled || purchasableFeatureRules.isIncluded(feature)) {
            nameColour = res.getColor(R.color.textPrimaryLightBackground);
            priceColour = res.getColor(R.color.textPrimaryLightBackground);
        } else {
            nameColour = res.getColor(R.color.textSecondaryLightBackground);
            priceColour = nameColour;
        }

        checkBox.setEnabled(enabled);
        infoIcon.setEnabled(enabled);
        setEnabled(enabled);
        nameView.setTextColor(nameColour);
        nameView.setTypeface(null,Typeface.BOLD);
        priceView.setTextColor(priceColour);

        if (optionsView != null) {
            optionsView.setEnabled(enabled);
        }
    }

    /**
     * Replacing the group rebuilds the option views or the checkbox listener through setupOptions.
     */
    public void setFeatureGroup(PurchasableFeatureSet group) {
        featureGroup = group;
        setupOptions();
    }

    public void setName(String name) {
        // Appends a colon, so "Name" is shown as "Name:".
        nameView.setText(name + ":");
    }

    public void setOnFeatureCheckedChangedListener(OnFeatureCheckedChangeListener checkedListener) {
        this.checkedChangeListener = checkedListener;
    }

    public void setOnInfoClickListener(OnClickListener infoClickListener) {
        infoIcon.setOnClickListener(infoClickListener);
    }

    /**
     * A one-item set empties the options container and ties the checkbox to that feature. A larger
     * set gets a new options view. Each feature with both a duration and a unit adds a duration
     * option, and each with an option id adds an option, so one feature can add both. The view
     * starts translated by the screen width, off screen until toggled.
     */
    protected void setupOptions() {
        final Context context = getContext();

        if (featureGroup.size() == 1) { // Standalone feature

            final PurchasableFeature feature = featureGroup.get(0);

            optionsContainer.removeAllViews();
            checkBox.setOnCheckedChangeListener(new SingleFeatureCheckListener(this, feature));

        } else {
            optionsView = new FeatureOptionsView(context);
            for (PurchasableFeature purchasableFeature : featureGroup.list()) {
                if (purchasableFeature.getDuration() != null && purchasableFeature.getDurationUnit() != null) {
                    optionsView.addDurationOption(purchasableFeature);
                }
                if (purchasableFeature.getOptionId() != null) {
                    optionsView.addOption(purchasableFeature);
                }
            }

            optionsContainer.addView(optionsView);

            optionsView.setTranslationX(ActivityUtils.getScreenWidth(context));


            setupClickListenerOnOptionsContainer(optionsView);
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setDiscountPrice(String price) {
        ((TextView) discountContainer.findViewById(R.id.discount_price)).setText(price);
    }

    public void showDiscount() {
        discountContainer.setVisibility(VISIBLE);
    }

    public void hideDiscount() {
        discountContainer.setVisibility(GONE);
    }

    public void showInfoIcon() {
        infoIcon.setVisibility(VISIBLE);
    }

    public void hideInfoIcon() {
        infoIcon.setVisibility(GONE);
    }

    /**
     * For multi-item groups with the panel off screen, a chosen option is cleared, and otherwise
     * the panel slides in; with the panel shown, it slides out. One-item groups, or a row with no
     * group, just flip the checkbox.
     */
    public void toggleSelection() {
        if (featureGroup != null && featureGroup.size() != 1) {
            if (!isOptionsShown()) {
                if (checkedFeature != null) {
                    resetSelection();
                    optionsView.clearSelection();
                } else {
                    hideOptions();
                }
            } else {
                expandOptions();
            }

        } else {
            checkBox.toggle();
        }
    }

    private void slideOptionsIn() {
        animateOptionsTranslation(ActivityUtils.getScreenWidth(getContext()), 0);
    }

    private void slideOptionsOut() {
        animateOptionsTranslation(0, ActivityUtils.getScreenWidth(getContext()));
    }

    private void animateAlpha(float from, float to) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(featureInfoContainer, View.ALPHA, from, to);
        animation.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        animation.start();
    }

    private void animateOptionsTranslation(float from, float to) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(optionsView, FrameLayout.TRANSLATION_X, from, to);
        animation.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        animation.start();
    }

    /**
     * Restores the default name from the group's first feature, with neither the grouped label nor
     * option text.
     */
    private void refreshFeatureName() {
        updateName(featureGroup.get(0), false, false);
    }

    private void refreshSelectedPrice() {
        // A new formatter is built from the view's context on each call; the price shown is the
        // group price.
        setPrice(new FeatureTextFormatter(getContext()).getGroupPrice(featureGroup));
    }

    /**
     * A feature with an option description is named with its option; otherwise the grouped label
     * is used.
     */
    final void refreshName(PurchasableFeature feature) {
        if (!TextUtils.isEmpty(feature.getOptionDescription())){
            updateName(feature, false, true);
        }else {
            updateName(feature, true, false);
        }
    }

    final void updatePriceFor(PurchasableFeature feature) {
        setPrice(new FeatureTextFormatter(getContext()).getPrice(feature));
    }

    private void updateName(PurchasableFeature feature, boolean showGroupedLabel, boolean showOption) {
        PurchasableFeatureRules purchasableFeatureRules = new PurchasableFeatureRules();
        SupportedFeature supportedFeature = purchasableFeatureRules.getSupportedFeature(feature);
        setName(new FeatureTextFormatter(getContext()).getFeatureName(showGroupedLabel, showOption, feature, supportedFeature));
    }

    /**
     * Only valid for multi-item groups, where setupOptions created optionsView.
     */
    public void showFeatureOption(PurchasableFeature purchasableFeature) {
        optionsView.selectOption(purchasableFeature);
    }

    public void clearCheckedListener() {
        checkedChangeListener = null;
    }

    /**
     * Checks the box only if the row is enabled; a disabled row keeps its current state.
     */
    public void checkIfEnabled() {
        if (isEnabled()) {
            setChecked(true);
        }
    }

    /**
     * Reports only a true change; unchecking is reported through uncheckGroupFeatures.
     */
    void notifyFeatureChecked(PurchasableFeature feature) {
        if (checkedChangeListener != null) {
            checkedChangeListener.onFeatureCheckedChanged(feature, true);
        }
    }
}
