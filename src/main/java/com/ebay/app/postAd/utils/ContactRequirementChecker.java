package com.ebay.app.postAd.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;

/**
 * Whether the ad has the contact its category requires: a location, and an email address to be
 * reached at.
 */
public class ContactRequirementChecker {
    private final CategoryPostMetadata mMetadata;

    public ContactRequirementChecker(CategoryPostMetadata metadata) {
        mMetadata = metadata;
    }

    public boolean isContactRequired(Ad ad) {
        String email = ad.getUserEmail();
        return !TextUtils.isEmpty(ad.getLocationId()) && email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
