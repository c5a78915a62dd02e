/*
 * Fills the location-and-contact step from the post flow's ad, which the hosting
 * PostAdBaseActivity holds, and checks it when Done is tapped. onViewCreated looks up the ad's
 * location id through LocationManager to show an address with its place hierarchy. It fills the
 * ContactView from the ad, or from the signed-in user's email. The location field is started and
 * stopped along with the fragment. done() stores the ad only when both the location id and the
 * contact pass their checks.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.events.PostAdRefreshEvent;
import com.ebay.app.postAd.fragments.PostAdStepFragment;
import com.ebay.app.postAd.utils.LocationViewState;
import com.ebay.app.postAd.views.ContactView;
import com.ebay.app.postAd.views.universalLocation.UniversalLocationAddressEditText;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The location and contact step: the ad's address (looked up in the location tree) and how to
 * reach the poster. Done keeps them and goes back to the form; no address, one in no known place,
 * or a contact its checks refuse shows the errors instead.
 */
public class ContactInfoFragment extends PostAdStepFragment {
    private UniversalLocationAddressEditText mLocation;
    private ContactView mContact;

    @Override
    protected int getLayoutResId() {
        return R.layout.post_ad_contact_info;
    }

    /**
     * requireActivity throws when the fragment is detached, and the cast fails under any host that
     * is not a PostAdBaseActivity.
     */
    private PostAdBaseActivity host() {
        return (PostAdBaseActivity) requireActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLocation = view.findViewById(R.id.post_ad_location);
        mContact = view.findViewById(R.id.post_ad_contact);
        Ad ad = host().getPostingAd();
        // An unknown or missing location id gives a null place, and the address field is then left
        // as the layout made it.
        Location place = LocationManager.getInstance().getLocationById(ad.getLocationId());
        if (place != null) {
            // The ad's own address string wins; without one the place's name stands in, so an ad
            // placed in a city with no street still shows that city's name.
            String address = TextUtils.isEmpty(ad.getAddressString()) ? place.getName() : ad.getAddressString();
            mLocation.setLocationViewState(new LocationViewState(address, place.getHierarchyString(), null));
        }
        showContact(ad);
        view.findViewById(R.id.post_ad_step_done).setOnClickListener(v -> done());
    }

    /** The ad's contact; a new ad's email is the user's. */
    private void showContact(Ad ad) {
        // The account email is a fallback only; the null checks below hand the view an empty
        // string rather than null.
        String email = TextUtils.isEmpty(ad.getUserEmail()) ? UserAccountManager.getInstance().getEmail() : ad.getUserEmail();
        String name = ad.getPosterContactName();
        String phone = ad.getPhoneNumber();
        mContact.setEmailText(email == null ? "" : email);
        mContact.setNameText(name == null ? "" : name);
        mContact.setPhoneText(phone == null ? "" : phone);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLocation.onStart();
    }

    @Override
    public void onStop() {
        // The location field is stopped before the fragment's own onStop, the reverse of the start
        // order.
        mLocation.onStop();
        super.onStop();
    }

    private void done() {
        if (mLocation.addressStringHasChanged()) {
            mLocation.triggerSearch();
        }
        boolean locationValid = !TextUtils.isEmpty(host().getPostingAd().getLocationId());
        // The ad's location id is read right after the search is triggered. The required error is
        // set only when there is no id and the field is blank or unedited, so an edited non-blank
        // address sets no error here.
        if (!locationValid && (mLocation.getAddressString().trim().isEmpty() || !mLocation.addressStringHasChanged())) {
            mLocation.setError(getString(R.string.post_ad_location_required));
        }
        // isValid runs before the combined test, so the contact is checked even when the location
        // has already failed.
        boolean contactValid = mContact.isValid();
        if (locationValid && contactValid) {
            // Stores the ad, tells listeners to refresh through PostAdRefreshEvent, then pops this
            // step to go back.
            host().storePostingAd();
            EventBus.getDefault().post(new PostAdRefreshEvent());
            getParentFragmentManager().popBackStack();
        }
    }
}
