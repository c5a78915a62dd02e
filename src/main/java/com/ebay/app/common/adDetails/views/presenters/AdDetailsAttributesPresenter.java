/*
 * showAttributes rebuilds the list from scratch on each call, so a second ad replaces the rows
 * rather than adding to them. The provider decides which attributes show and gives their labels,
 * and each row shows the selected option's display text and the attribute's type.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.AttributeProvider;
import com.ebay.app.common.adDetails.views.AdDetailsAttributes;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

import java.util.List;

/** Lists the ad's attributes, a row each with dividers between; no attributes, no list. */
public class AdDetailsAttributesPresenter {
    private final AdDetailsAttributes view;
    private final AttributeProvider attributeProvider;

    public AdDetailsAttributesPresenter(AdDetailsAttributes view, AttributeProvider attributeProvider) {
        this.view = view;
        this.attributeProvider = attributeProvider;
    }

    public void showAttributes(Ad ad) {
        view.removeAllViews();
        List<AttributeData> attributes = attributeProvider.getDisplayedAttributes(ad);
        for (int i = 0; i < attributes.size(); i++) {
            AttributeData attribute = attributes.get(i);
            view.addAttributeRow(attributeProvider.getLabel(attribute), attribute.getOptionDisplayFromOption(attribute.getSelectedOption()), attribute.getType());
            view.addDivider();
        }
        // Two attributes give row, divider, row, divider, then one closing basic divider; an empty
        // list adds nothing and hides the view.
        if (attributes.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.addBasicDivider();
            view.setVisibility(View.VISIBLE);
        }
    }
}
