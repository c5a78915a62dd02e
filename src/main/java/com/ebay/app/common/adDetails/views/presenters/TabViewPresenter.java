/*
 * Decides for a loaded ad whether the description and attributes get tabs and which shows first,
 * then lets tab selection switch between them. The attribute provider comes from the app component
 * at construction, so that component must exist before this presenter is made.
 */
package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.adDetails.AttributeProvider;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.StringUtils;

/**
 * The description and attributes of an ad's details: with both, tabs switch between them (the
 * description first); with one of them, that one shows without tabs.
 */
public class TabViewPresenter {
    public interface DescriptionTabsView {
        void showTabLayout();

        void hideTabLayout();

        void showAttributes();

        void showDescription();
    }

    static final int DESCRIPTION_TAB = 0;

    private final DescriptionTabsView view;
    private final AttributeProvider attributeProvider;

    public TabViewPresenter(DescriptionTabsView view) {
        this.view = view;
        this.attributeProvider = AppContextHolder.getInstance().getAppComponent().getAttributeProvider();
    }

    public void onAdLoaded(Ad ad) {
        boolean hasAttributes = !attributeProvider.getDisplayedAttributes(ad).isEmpty();
        boolean hasDescription = !StringUtils.isNullOrEmpty(ad.getDescription());
        if (hasAttributes && hasDescription) {
            view.showTabLayout();
        } else {
            view.hideTabLayout();
        }
        // The description shows when it exists and also when neither exists, so an ad with no
        // content gets the empty description, not attributes.
        if (hasDescription || !hasAttributes) {
            view.showDescription();
        } else {
            view.showAttributes();
        }
    }

    public void onTabSelected(int position) {
        if (position == DESCRIPTION_TAB) {
            view.showDescription();
        } else {
            view.showAttributes();
        }
    }
}
