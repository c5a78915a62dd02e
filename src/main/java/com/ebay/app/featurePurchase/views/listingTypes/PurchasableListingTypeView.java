/*
 * Shows one selectable listing-type row with a name, price, description, duration, info icon and
 * checkbox image. It tracks whether the row is checked and which concrete type was chosen. When
 * its listing-type set has more than one entry, a ListingTypeOptionsView is parked off screen to
 * the right and slides in over the row on click while the row fades out; with one entry a click
 * simply toggles the check. Every click is reported to a ListingTypeCheckedListener, and so are
 * the unchecks a multi-option click triggers. Colors stored through setTextColor and
 * setInfoBackgroundColor only take effect when setEnabledAdListingTypeView runs.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.views.options.ListingTypeOptionsView;
import com.ebay.elnelix.ca.R;

public class PurchasableListingTypeView extends FrameLayout {
    private PurchasableListingType listingType;
    /**
     * Kept from initView for the text formatters and the resource lookup in updateDuration.
     */
    private Context context;

    /**
     * The concrete type chosen in this row, null while unchecked. It is package-private, so
     * classes in this package can read or set it directly as well as through the setters.
     */
    PurchasableListingType checkedListingType;
    /**
     * Picks the click mode: more than one entry uses the sliding options panel; one entry, or no
     * set, toggles the check.
     */
    private PurchasableListingTypeSet listingTypeSet;

    private FrameLayout optionsContainer;
    /**
     * Created only for a set with more than one entry and null otherwise, which is why hasOption
     * and hideOptionsOffscreen check it.
     */
    private ListingTypeOptionsView optionsView;
    private View featureInfoContainer;

    private TextView nameText;
    private TextView priceText;
    private TextView descriptionText;
    private TextView durationText;
    private ImageView infoIcon;
    private ImageView checkbox;

    private boolean checked = false;
    private ListingTypeCheckedListener listener;

    /**
     * Null until the matching setter runs; setEnabledAdListingTypeView treats null as no custom
     * color.
     */
    private Integer textColor;
    private Integer backgroundColor;

    public PurchasableListingTypeView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.promote_listing_type_item_view, this, true);

        featureInfoContainer = view.findViewById(R.id.feature_info_container);
        optionsContainer = view.findViewById(R.id.options_stub);

        nameText = featureInfoContainer.findViewById(R.id.feature_name);
        priceText = featureInfoContainer.findViewById(R.id.feature_price);
        descriptionText = featureInfoContainer.findViewById(R.id.feature_description);
        durationText = featureInfoContainer.findViewById(R.id.feature_duration);
        infoIcon = featureInfoContainer.findViewById(R.id.feature_info);
        checkbox = featureInfoContainer.findViewById(R.id.feature_checkbox);
        // Stops the checkbox image from taking clicks, so it only displays the checked state
        // driven by updateCheckboxVisibility.
        checkbox.setClickable(false);
    }

    final void updatePriceForType(PurchasableListingType purchasableListingType) {
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        setPrice(formatter.formatListingTypePrice(purchasableListingType));
    }

    /**
     * Example: duration "7" with a durationUnit naming a string resource whose text is "days"
     * gives "(7 days)". If either value is empty or no such resource exists, the label is empty,
     * yet the text view is still made visible.
     */
    final void updateDuration(PurchasableListingType purchasableListingType) {
        String duration = purchasableListingType.getDuration();
        String durationUnit = purchasableListingType.getDurationUnit();
        String label = "";

        if(!TextUtils.isEmpty(duration) && !TextUtils.isEmpty(durationUnit)) {
            // The duration unit is the name of a string resource
            int resource = context.getResources().getIdentifier(durationUnit, "string", context.getApplicationContext().getPackageName());

            if(resource != 0) {
                label = "(" + duration + " " + context.getString(resource) + ")";
            }
        }

        if(durationText != null) {
            durationText.setText(label);
            durationText.setVisibility(VISIBLE);
        }
    }

    /**
     * Reports the given type together with this row's current checked flag, so callers update the
     * flag first.
     */
    public void notifyListener(PurchasableListingType listingType) {
        if(listener != null) {
            listener.onListingTypeCheckedChanged(listingType, checked);
        }
    }

    public void hideCheckbox() {
        checkbox.setVisibility(GONE);
    }

    /**
     * Hides the options panel: only when the panel is fully on screen does it slide out to the
     * right while the info row fades back in.
     */
    protected void expandOptions() {
        if(isOptionsVisible()) {
            slideOptionsOut();
            fadeInInfo();
        }
    }

    /**
     * A single-entry set clears the container and leaves optionsView unset. Otherwise only options
     * with both a duration and a unit are added, and the panel starts shifted by the screen width
     * so it stays off screen until slid in.
     */
    protected void createOptionsView(){
        Context context = getContext();
        if (listingTypeSet.size() == 1) {
            optionsContainer.removeAllViews();
        } else {
            optionsView = new ListingTypeOptionsView(context);
            for (PurchasableListingType purchasableListingType : listingTypeSet.list()) {
                if (purchasableListingType.getDuration() != null && purchasableListingType.getDurationUnit() != null) {
                    optionsView.addOption(purchasableListingType);
                }
            }

            optionsContainer.addView(optionsView);
            optionsView.setTranslationX(ActivityUtils.getScreenWidth(context));
            setupClickListenerOnOptionsContainer(optionsView);
        }
    }

    private void hideDuration() {
        durationText.setVisibility(GONE);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Visible means fully slid in; any mid-animation offset counts as hidden. It dereferences
     * optionsView, so it is only reached for multi-option sets.
     */
    private boolean isOptionsVisible() {
        return optionsView.getTranslationX() == 0;
    }

    /**
     * Tells the listener that every type in the set is now unchecked, since the listener cannot
     * tell which option of the set had been chosen.
     */
    private void notifyListingTypesUnchecked() {
        if(this.listener != null) {
            for (PurchasableListingType listingType : this.listingTypeSet.list()) {
                this.listener.onListingTypeCheckedChanged(listingType, false);
            }
        }
    }

    public PurchasableListingType getCheckedListingType() {
        return checkedListingType;
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public Integer getTextColor() {
        return textColor;
    }

    private void slideOptionsIn() {
        animateOptions(ActivityUtils.getScreenWidth(getContext()), 0);
    }

    /**
     * Shows the options panel by sliding it in from the right and fading the info row out, unless
     * the panel is already fully in place.
     */
    protected void collapseOptions() {
        if(!isOptionsVisible()) {
            slideOptionsIn();
            fadeOutInfo();
        }
    }

    /**
     * With the panel hidden, a click on a row that has a chosen type clears that choice and the
     * panel selection and reports every option unchecked. A click with no choice opens the panel,
     * and a click while the panel shows closes it. In every case the listener then gets the row's
     * own listingType and checked flag.
     */
    public void onItemClicked() {
        // A set with several options uses the sliding options panel; otherwise the item toggles directly
        if(listingTypeSet != null && listingTypeSet.size() != 1) {
            if(!isOptionsVisible()) {
                if(checkedListingType != null) {
                    uncheck();
                    optionsView.clearSelection();
                    notifyListingTypesUnchecked();
                }
                else {
                    collapseOptions();
                }
            }
            else {
                expandOptions();
            }
        }
        else {
            toggleChecked();
            if (checked) {
                checkedListingType = listingType;
            } else {
                checkedListingType = null;
            }
        }
        notifyListener(listingType);
    }

    /**
     * Resets the row to its unchosen look: checkbox hidden, duration hidden, and the price shown
     * for the whole set again. It notifies no listener itself.
     */
    protected void uncheck() {
        checkedListingType = null;
        setChecked(false);
        hideDuration();
        updatePriceForSet();
    }

    /**
     * A configuration change can alter the screen width, so a hidden panel parked at the old width
     * is moved to the new width to stay off screen. A visible panel at 0 needs no change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideOptionsOffscreen();
    }

    private void hideOptionsOffscreen() {
        if(optionsView != null && !isOptionsVisible()) {
            optionsView.setTranslationX(ActivityUtils.getScreenWidth(getContext()));
        }
    }

    private void fadeInInfo() {
        animateInfoAlpha(0f, 1f);
    }

    private void fadeOutInfo() {
        animateInfoAlpha(1f, 0f);
    }

    /**
     * Unlike check(), this ignores whether the row is enabled.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckboxVisibility();
    }

    public void setCheckedListingType(PurchasableListingType listingType) {
        this.checkedListingType = listingType;
    }

    /**
     * Uses optionsView directly, so it only works for rows whose set has more than one entry.
     */
    public void setCheckedListingTypeSet(PurchasableListingType listingType) {
        optionsView.setSelectedOption(listingType);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
    }

    /**
     * Disabled rows are dimmed to 40% opacity rather than hidden.
     */
    @Override
    public void setEnabled(boolean enabled){
        setAlpha(enabled? 1.0f : 0.4f);
        super.setEnabled(enabled);
    }

    /**
     * An enabled row uses the custom text color and tints the checkbox with it; with no custom
     * color it falls back to the default name color and hides the checkbox image. A disabled row
     * uses the secondary text color. The info background is tinted whenever a background color was
     * stored, whether or not the row is enabled.
     */
    public void setEnabledAdListingTypeView(boolean enabled){
        int color;
        Resources resources = getResources();
        if (enabled) {
            if(textColor!=null) {
                color = textColor;
                checkbox.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }else{
                color = resources.getColor(R.color.promoteFeatureNameColor);
                checkbox.setVisibility(INVISIBLE);
            }
        }else{
            color = resources.getColor(R.color.textSecondaryLightBackground);
        }
        infoIcon.setEnabled(enabled);
        this.setEnabled(enabled);
        nameText.setTextColor(color);
        priceText.setTextColor(color);
        descriptionText.setTextColor(color);

        if(backgroundColor!=null){
            featureInfoContainer.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    private void setupClickListenerOnOptionsContainer(ListingTypeOptionsView options) {
        options.setOnOptionSelectedListener(new OptionSelectedListener(this));
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    /**
     * The options view is built here, so the set must be non-null, and it has to be assigned
     * before setCheckedListingTypeSet, which needs that view.
     */
    public void setListingTypeSet(PurchasableListingTypeSet listingTypeSet) {
        this.listingTypeSet = listingTypeSet;
        createOptionsView();
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setOnInfoClickListener(View.OnClickListener listener) {
        infoIcon.setOnClickListener(listener);
    }

    public void setOnListingTypeCheckedChangedListener(ListingTypeCheckedListener listener) {
        this.listener = listener;
    }

    public void setPrice(String price) {
        priceText.setText(price);
    }

    private void slideOptionsOut() {
        animateOptions(0, ActivityUtils.getScreenWidth(getContext()));
    }

    private void toggleChecked() {
        checked = !checked;
        updateCheckboxVisibility();
    }

    /**
     * Used when no single type is chosen, so the row shows the price of the set as a whole.
     */
    private void updatePriceForSet() {
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        setPrice(formatter.formatListingTypeSetPrice(listingTypeSet));
    }

    private void updateCheckboxVisibility() {
        if(checked) {
            checkbox.setVisibility(VISIBLE);
        }
        else {
            checkbox.setVisibility(INVISIBLE);
        }
    }

    /**
     * The slide and the fade both read their length from the same integer resource, so they run in
     * step.
     */
    private void animateOptions(float start, float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(optionsView, FrameLayout.TRANSLATION_X, start, end);
        anim.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        anim.start();
    }

    private void animateInfoAlpha(float start, float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(featureInfoContainer, FrameLayout.ALPHA, start, end);
        anim.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        anim.start();
    }

    /**
     * A disabled row stays unchecked, but callers that then assign a checked type still do so.
     */
    public void check() {
        if(this.isEnabled()) {
            setChecked(true);
        }
    }

    public void setTextColor(int color){
        textColor = color;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * False for single-entry rows, which have no options view.
     */
    public boolean hasOption(PurchasableListingType listingType) {
        return optionsView != null && optionsView.containsOption(listingType);
    }

    public void setInfoVisible(boolean visible) {
        if(visible) {
            infoIcon.setVisibility(VISIBLE);
        }
        else {
            infoIcon.setVisibility(GONE);
        }
    }

    public void setInfoBackgroundColor(int color) {
        backgroundColor = color;
    }
}
