/*
 * Lists the signed-in user's ads, searched by user id, through AdListFragment but with
 * MyAdsOrderAdapter, and keeps the paid features chosen for each ad. Choices come in from the
 * adapter's cards and go out to the host activity if it is a FeatureOrderListener. The list
 * reloads on resume when the signed-in user differs from the one last loaded. Each time ads are
 * shown, the PayPal nudge is put on top if it asks to be, and a profile update shows the ads again
 * so the nudge is checked anew.
 */
package com.ebay.app.myAds.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.events.ProfileUpdatedEvent;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureOrderListener;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.myAds.adapters.MyAdsOrderAdapter;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The signed-in user's own ads, with the paid features chosen for them (ad id to features). */
public class MyAdsListingsFragment extends AdListFragment {
    /**
     * Ad id to the features chosen for it; given out only inside a new map.
     */
    private final Map<String, List<PurchasableFeature>> mSelectedFeatures = new HashMap<>();

    /** The user whose ads were loaded last. */
    private String mLoadedUserId;

    @Override
    protected void load() {
        // Recorded before loading so onResume can tell whether another user signed in meanwhile.
        mLoadedUserId = UserAccountManager.getInstance().getLoggedInUserId();
        super.load();
    }

    /** Back from the login (or a logout), the list shows the ads of the user now signed in. */
    @Override
    public void onResume() {
        super.onResume();
        // Objects.equals counts two nulls as equal, so staying signed out does not reload; a
        // change from null to an id, or from one id to another, does.
        if (!Objects.equals(mLoadedUserId, UserAccountManager.getInstance().getLoggedInUserId())) {
            load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set on the recycler after the base view is built, so the cards carry feature lists.
        mAdapter = new MyAdsOrderAdapter(this);
        ((RecyclerView) view.findViewById(R.id.ad_list_recycler)).setAdapter(mAdapter);
        return view;
    }

    /** PayPal's nudge above the ads, for a user who has not linked PayPal (shown once the profile is loaded). */
    private final MyAdsPaypalNudge mPaypalNudge = new MyAdsPaypalNudge();
    private List<Ad> mShownAds = new ArrayList<>();

    @Override
    protected void showAds(List<Ad> ads) {
        // Kept so a profile update can show the same ads again without loading them.
        mShownAds = ads;
        super.showAds(ads);
        // Added after the ads, at position 0, so the nudge sits above the first ad; isAdded skips
        // this once the fragment is no longer attached.
        if (mAdapter != null && isAdded() && mPaypalNudge.shouldBeDisplayed()) {
            mAdapter.addAtPosition(mPaypalNudge, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileUpdatedEvent event) {
        // Shows the last ads again, which asks the nudge once more whether it should be shown.
        showAds(mShownAds);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so profile updates while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected Map<String, String> getSearchRequest() {
        Map<String, String> request = new HashMap<>();
        request.put("userIds", String.valueOf(UserAccountManager.getInstance().getLoggedInUserId()));
        return request;
    }

    public Map<String, List<PurchasableFeature>> getSelectedFeatures() {
        // A new map on each call, so callers cannot add or remove stored entries, though the lists
        // in it are the stored ones.
        return new HashMap<>(mSelectedFeatures);
    }

    public void clearFeatureSelection() {
        // Drops every choice, rebinds all rows so the cards are drawn without them, and reports
        // the empty selection to the activity.
        mSelectedFeatures.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        notifySelectionChanged();
    }

    /** The features chosen for an ad changed (its card's feature list). */
    public void onAdOrderChanged(String adId, List<PurchasableFeature> features) {
        List<PurchasableFeature> previous = mSelectedFeatures.get(adId);
        // Nothing is stored when the choice is empty before and after (null before and an empty
        // list now, say) or equals the previous list; only a real change is stored and reported.
        if ((previous == null || previous.isEmpty()) && features.isEmpty() || features.equals(previous)) {
            return;
        }
        // A copy is stored so later changes to the caller's list leave the selection alone.
        mSelectedFeatures.put(adId, new ArrayList<>(features));
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        // Only a host activity that is a FeatureOrderListener hears of changes, and it receives a
        // copy of the whole selection.
        if (getActivity() instanceof FeatureOrderListener) {
            ((FeatureOrderListener) getActivity()).onFeatureSelectionChanged(getSelectedFeatures());
        }
    }

    /** A tap on one of the user's ads opens its details, with its performance sheet. */
    @Override
    public void onItemClick(View view, int position) {
        // Rows holding something other than an Ad open nothing.
        AdInterface item = mAdapter.getItemAtPosition(position);
        if (item instanceof Ad) {
            Bundle args = new Bundle();
            args.putParcelable("ad", (Ad) item);
            // The ad travels inside an "args" bundle, and its id also travels as a separate extra.
            Intent intent = new Intent(getActivity(), MyAdsAdDetailsActivity.class).putExtra("args", args);
            intent.putExtra("adId=", ((Ad) item).getId());
            startActivity(intent);
        }
    }
}
