/*
 * Builds the display strings of paid features from app string resources and feature data. Prices
 * are formatted as currency in the Canadian locale, using the feature's currency when it has one,
 * and the group, discounted and purchased texts wrap those results in further resources. Names and
 * descriptions come from a SupportedFeature's resource ids, falling back to the feature's own
 * texts where an id is -1.
 */
package com.ebay.app.featurePurchase;

import android.content.Context;
import android.text.TextUtils;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Texts of paid features: names, descriptions and prices in the feature's currency. */
public class FeatureTextFormatter {
    private final Context mContext;

    public FeatureTextFormatter(Context context) {
        mContext = context;
    }

    public String formatPrice(BigDecimal amount, String currencyCode) {
        // The Canadian locale fixes the layout and the default currency, so 4.99 with no code
        // gives "$4.99"; an unknown code makes Currency.getInstance throw.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CANADA);
        if (currencyCode != null) {
            format.setCurrency(Currency.getInstance(currencyCode));
        }
        return format.format(amount);
    }

    public String getPrice(PurchasableFeature feature) {
        return formatPrice(feature.getAmount(), feature.getCurrencyCode());
    }

    /** A row of several features shows the lowest price: "From $4.99". */
    public String getGroupPrice(PurchasableFeatureSet featureSet) {
        // Starts from the first feature, and only a strictly lower amount replaces it, so among
        // equal prices the earliest wins: 9.99, 4.99, 4.99 picks the first 4.99.
        PurchasableFeature cheapest = featureSet.get(0);
        for (PurchasableFeature feature : featureSet.list()) {
            if (feature.getAmount().compareTo(cheapest.getAmount()) < 0) {
                cheapest = feature;
            }
        }
        return mContext.getString(R.string.PriceFrom, getPrice(cheapest));
    }

    public String getShortName(SupportedFeature supportedFeature) {
        return mContext.getString(supportedFeature.shortFeatureNameId);
    }

    /**
     * The feature's short name; with its option ("Bump Up (Weekly)") when the option is to show, or
     * with its duration ("Bump Up (7 days)") when it is shown as one of a group.
     */
    public String getFeatureName(boolean showGroupedLabel, boolean showOption, PurchasableFeature feature, SupportedFeature supportedFeature) {
        String name = getShortName(supportedFeature);
        // The option text takes precedence over the duration; an empty or null option falls
        // through to the duration check.
        if (showOption && !TextUtils.isEmpty(feature.getOptionDescription())) {
            return name + " (" + feature.getOptionDescription() + ")";
        }
        if (showGroupedLabel && feature.getDuration() != null && feature.getDurationUnit() != null) {
            // Locale.ROOT keeps the lowercasing independent of the device language: duration 7
            // with unit "DAYS" gives "Bump Up (7 days)".
            return name + " (" + feature.getDuration() + " " + feature.getDurationUnit().toLowerCase(Locale.ROOT) + ")";
        }
        return name;
    }

    public String formatPurchasedName(String name) {
        return mContext.getString(R.string.PurchasedFeatureName, name);
    }

    public String getFeatureDescription(PurchasableFeature feature, SupportedFeature supportedFeature) {
        // -1 marks a feature with no description resource; the option description, possibly null,
        // is used instead.
        return supportedFeature.featureDescriptionId != -1 ? mContext.getString(supportedFeature.featureDescriptionId) : feature.getOptionDescription();
    }

    public String getDiscountedPrice(PurchasableFeature feature) {
        // Amount 9.99 with discount 2.00 gives 7.99, formatted in the feature's currency.
        return formatPrice(feature.getAmount().subtract(feature.getDiscount()), feature.getCurrencyCode());
    }

    public String getDiscountPercentage(PurchasableItem item) {
        // Appends the sign to the item's percentage, so 20 gives "20%".
        return item.getDiscountPercentage() + "%";
    }

    public String getLongDescription(SupportedFeature supportedFeature) {
        return mContext.getString(supportedFeature.featureLongDescriptionId);
    }

    public String getInfoDialogText(SupportedFeature supportedFeature) {
        // Resolves the resource only when its id isn't -1; otherwise it uses the feature's own
        // long description text.
        return supportedFeature.featureLongDescriptionId != -1 ? getLongDescription(supportedFeature) : supportedFeature.getLongDescription();
    }
}
