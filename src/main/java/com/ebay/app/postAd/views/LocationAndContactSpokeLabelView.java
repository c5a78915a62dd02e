/*
 * The location-and-contact spoke of the ad-posting screen. Its summary comes from
 * SpokeSummaryFormatter, a tap opens ContactInfoFragment, and its validity is the result of
 * isContactRequired.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.postAd.fragments.contactInfo.universal.ContactInfoFragment;
import com.ebay.app.postAd.utils.ContactRequirementChecker;
import com.ebay.app.postAd.utils.SpokeSummaryFormatter;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;

public class LocationAndContactSpokeLabelView extends SpokeLabelView {

    public LocationAndContactSpokeLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getSpokeSummaryText() {
        // Side effect: the ad's email is filled in before formatting. The ad keeps its own
        // non-blank email and otherwise takes the signed-in account's email.
        getPostingAd().setUserEmail(getUserEmail());
        return new SpokeSummaryFormatter().formatLocationAndContact(getPostingAd());
    }

    @Override
    protected View.OnClickListener getOnClickListener() {
        return (view) -> {
            getActivity().pushToStack(new ContactInfoFragment());
        };
    }

    private boolean isContactRequired() {

        // Set to true when editing an ad that already has a location ID and whose category is the
        // automotive category or lies beneath it. Otherwise the answer comes from
        // ContactRequirementChecker for the ad and metadata.
        boolean automotiveContactInfoNeeded = false;

        String currentCategory = getPostingAd().getCategoryId();
        boolean adIsAutomotive = CategoryRepository.getInstance().getCategory(currentCategory).equalsOrHasParent(AppConfig.getInstance().getAutomotiveCategoryId());

        if (isEditMode() && adIsAutomotive && !TextUtils.isEmpty(getPostingAd().getLocationId())) {
            automotiveContactInfoNeeded = true;
        }

        return automotiveContactInfoNeeded || new ContactRequirementChecker(getMetadata()).isContactRequired(getPostingAd());
    }

    private String getUserEmail() {
        if (ActivityUtils.isNotBlank(getPostingAd().getUserEmail())) {
            return getPostingAd().getUserEmail();
        }

        return UserAccountManager.getInstance().getEmail();
    }

    @Override
    public boolean isSpokeValid() {
        // The spoke counts as valid exactly when isContactRequired returns true.
        return isContactRequired();
    }

    @Override
    protected int getHint() {
        return R.string.Location;
    }
}
