package com.ebay.app.common.adDetails;

import android.text.TextUtils;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** The attributes an ad's details page lists: those with a value. */
public class AttributeProvider {
    @Inject
    public AttributeProvider() {
    }

    public List<AttributeData> getDisplayedAttributes(Ad ad) {
        List<AttributeData> shown = new ArrayList<>();
        if (ad != null && ad.getAttributeDataList() != null) {
            for (AttributeData attribute : ad.getAttributeDataList()) {
                if (!TextUtils.isEmpty(attribute.getSelectedOption())) {
                    shown.add(attribute);
                }
            }
        }
        return shown;
    }

    /** The attribute's name as the category labels it, else its own name. */
    public String getLabel(AttributeData attribute) {
        return !TextUtils.isEmpty(attribute.getDisplayString()) ? attribute.getDisplayString() : attribute.getName();
    }
}
