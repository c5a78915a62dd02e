/*
 * Shows a feature's options as a vertical column of radio buttons, one for each
 * PurchasableFeature. Each add method builds a label and adds a button unless that feature is
 * already present. A tap checks only that option's button and then tells the single registered
 * listener.
 */
package com.ebay.app.featurePurchase.views.options;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.LinkedHashMap;
import java.util.Map;

/** The options of a feature row with several features (durations or variants): one radio button each. */
public class FeatureOptionsView extends LinearLayout {

    public interface OnOptionSelectedListener {
        void onOptionSelected(PurchasableFeature feature);
    }

    /**
     * Keyed by feature through its equals and hashCode; the linked map keeps insertion order,
     * which is also the order the buttons were added to the layout.
     */
    private final Map<PurchasableFeature, RadioButton> options = new LinkedHashMap<>();
    private final FeatureTextFormatter formatter;
    /**
     * At most one listener; setting another replaces it, and null stops notification.
     */
    private OnOptionSelectedListener listener;

    public FeatureOptionsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        formatter = new FeatureTextFormatter(context);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /** An option named by its duration, e.g. "7 days: $4.99". */
    public void addDurationOption(PurchasableFeature feature) {
        // For example, duration 30 with unit "Days" gives "30 days: " followed by the formatted
        // price; the unit is lower-cased but the number is printed as it is.
        add(feature, feature.getDuration() + " " + feature.getDurationUnit().toLowerCase() + ": " + formatter.getPrice(feature));
    }

    /** An option named by its description. */
    public void addOption(PurchasableFeature feature) {
        add(feature, feature.getOptionDescription() + ": " + formatter.getPrice(feature));
    }

    /**
     * Same label as addOption: the description, then the price.
     */
    public void addFeatureOption(PurchasableFeature feature) {
        addOption(feature);
    }

    private void add(PurchasableFeature feature, String label) {
        // A feature already present, by equals, is skipped, so adding it twice never gives two
        // buttons.
        if (options.containsKey(feature)) {
            return;
        }
        RadioButton button = new RadioButton(getContext());
        button.setText(label);
        button.setOnClickListener(new OptionClickListener(feature));
        options.put(feature, button);
        addView(button);
    }

    /**
     * Checks the one button whose feature equals the argument and unchecks every other button; a
     * feature not in the view leaves all buttons unchecked.
     */
    public void selectOption(PurchasableFeature feature) {
        for (Map.Entry<PurchasableFeature, RadioButton> option : options.entrySet()) {
            option.getValue().setChecked(option.getKey().equals(feature));
        }
    }

    public void clearSelection() {
        // Passing null matches no key, so every button is unchecked.
        selectOption(null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children do not follow the parent's enabled state by themselves, so each button is set
        // too.
        super.setEnabled(enabled);
        for (RadioButton button : options.values()) {
            button.setEnabled(enabled);
        }
    }

    private class OptionClickListener implements View.OnClickListener {
        private final PurchasableFeature feature;

        OptionClickListener(PurchasableFeature feature) {
            this.feature = feature;
        }

        @Override
        public void onClick(View v) {
            // Buttons are updated before the listener runs, so the listener sees the new selection
            // already shown.
            selectOption(feature);
            if (listener != null) {
                listener.onOptionSelected(feature);
            }
        }
    }
}
