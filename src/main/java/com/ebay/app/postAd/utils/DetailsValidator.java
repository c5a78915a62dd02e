package com.ebay.app.postAd.utils;

import android.text.TextUtils;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

/** An ad's details are valid when it has a category and each attribute its category requires has a value. */
public class DetailsValidator {
    public boolean isValid(Ad ad) {
        if (TextUtils.isEmpty(ad.getCategoryId())) {
            return false;
        }
        if (ad.getAttributeDataList() != null) {
            for (AttributeData attribute : ad.getAttributeDataList()) {
                if (attribute.isRequiredToPost() && TextUtils.isEmpty(attribute.getSelectedOption())) {
                    return false;
                }
            }
        }
        return true;
    }
}
