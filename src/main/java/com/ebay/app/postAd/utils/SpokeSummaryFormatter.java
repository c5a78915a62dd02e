/*
 * Builds the section summary strings from the ad. Each method collects the pieces that are
 * present, in a fixed order, and joins them with one separator. An ad with none of the pieces
 * gives an empty string.
 */
package com.ebay.app.postAd.utils;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

/** The one-line summaries the form's sections show of what the ad holds for them. */
public class SpokeSummaryFormatter {
    /**
     * Pieces are joined with a spaced middle dot, so two pieces a and b read "a · b".
     */
    private static final String SEPARATOR = " \u00b7 ";

    /** The ad type's label, then the value of each required attribute the ad has. */
    public String formatDetails(Ad ad, CategoryPostMetadata metadata) {
        List<String> parts = new ArrayList<>();
        if (metadata != null && metadata.isAdTypeSupported()) {
            for (SupportedValue type : metadata.getAdTypes()) {
                if (type.value.equals(ad.getAdType())) {
                    parts.add(type.localizedLabel);
                }
            }
        }
        if (ad.getAttributeDataList() != null) {
            for (AttributeData attribute : ad.getAttributeDataList()) {
                if (attribute.isRequiredToPost() && !TextUtils.isEmpty(attribute.getSelectedOption())) {
                    String label = attribute.getOptionDisplayFromOption(attribute.getSelectedOption());
                    // The option's display text is used when there is one, else the raw selected
                    // option.
                    parts.add(TextUtils.isEmpty(label) ? attribute.getSelectedOption() : label);
                }
            }
        }
        return TextUtils.join(SEPARATOR, parts);
    }

    /** The address (or the place's name), then the email. */
    public String formatLocationAndContact(Ad ad) {
        List<String> parts = new ArrayList<>();
        // The address string is preferred; the location name stands in when the address is empty.
        String place = !TextUtils.isEmpty(ad.getAddressString()) ? ad.getAddressString() : ad.getLocationName();
        // Without a location id the place is left out, even if a name or address is set.
        if (!TextUtils.isEmpty(ad.getLocationId()) && !TextUtils.isEmpty(place)) {
            parts.add(place);
        }
        if (!TextUtils.isEmpty(ad.getUserEmail())) {
            parts.add(ad.getUserEmail());
        }
        return TextUtils.join(SEPARATOR, parts);
    }
}
