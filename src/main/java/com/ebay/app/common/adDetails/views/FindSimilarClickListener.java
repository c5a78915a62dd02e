/*
 * Each tap opens the search list screen with a fresh search set only to the ad's category. The
 * parameters go in a bundle under "search-parameters", and that bundle goes in the intent as
 * "args".
 */
package com.ebay.app.common.adDetails.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParametersFactory;

/** Opens the search results of the expired ad's category. */
class FindSimilarClickListener implements View.OnClickListener {
    private final AdDetailsExpired view;
    private final Ad ad;

    FindSimilarClickListener(AdDetailsExpired view, Ad ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The category is read from the ad given at construction, at the moment of the tap.
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId(ad.getCategoryId()).build());
        view.getContext().startActivity(new Intent(view.getContext(), SearchAdListActivity.class).putExtra("args", args));
    }
}
