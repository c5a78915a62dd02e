/*
 * Shows the edit-saved screen: a message built from the "title" argument and a button back to My
 * Ads. When an "ad" argument is present, a sticky LoadSyiCompletedDfpAdEvent for that ad is posted
 * as the view is created.
 */
package com.ebay.app.postAd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.sponsoredAd.events.LoadSyiCompletedDfpAdEvent;

import org.greenrobot.eventbus.EventBus;

/** Tells that the edited ad ("title") was saved, with the way to My Ads and the post-complete ad slot (for "ad"). */
public class EditCompleteFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_complete_fragment, container, false);
        // Without arguments or a title, the message is formatted with an empty string instead of
        // null.
        String title = getArguments() != null ? getArguments().getString("title") : null;
        ((TextView) view.findViewById(R.id.edit_complete_message)).setText(getString(R.string.post_ad_edit_saved, title != null ? title : ""));
        view.findViewById(R.id.edit_complete_my_ads).setOnClickListener(v -> {
            // CLEAR_TOP brings a running My Ads activity forward and closes those above it; finish
            // closes this one so Back does not return here.
            startActivity(new Intent(requireContext(), MyAdsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            requireActivity().finish();
        });
        Ad ad = getArguments() != null ? getArguments().getParcelable("ad") : null;
        if (ad != null) {
            // Sticky, so a subscriber that registers after this view is created still receives it.
            EventBus.getDefault().postSticky(new LoadSyiCompletedDfpAdEvent(ad));
        }
        return view;
    }
}
