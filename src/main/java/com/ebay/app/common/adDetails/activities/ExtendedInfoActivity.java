/*
 * Hosts an ExtendedInfoFragment for one ad. createIntent packs the ExtendedInfo and the Ad into a
 * bundle under the "args" extra, with the keys "extended_info" and "ad". getInitialFragment hands
 * whatever getArguments returns to the fragment, and the action bar title is refreshed on each
 * resume.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.core.fragments.ExtendedInfoFragment;
import com.ebay.elnelix.ca.R;

public class ExtendedInfoActivity extends BaseActivity {

    public static Intent createIntent(ExtendedInfo extendedInfo, Ad ad) {
        Bundle b = new Bundle();
        b.putParcelable("extended_info", extendedInfo);
        b.putParcelable("ad", ad);

        // The intent is built with the context from AppContextHolder, so no caller activity is
        // needed.
        Intent intent = new Intent(AppContextHolder.getContext(), ExtendedInfoActivity.class);
        intent.putExtra("args", b);

        return intent;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.extended_info_activity;
    }

    @Override
    protected String getActivityTitle() {
        // No title of its own; null is what updateActionBarTitle in onResume receives.
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        ExtendedInfoFragment fragment = new ExtendedInfoFragment();
        Bundle args = this.getArguments();
        // Without arguments, the fragment is returned without any set.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the action bar title each time the screen returns to the foreground.
        updateActionBarTitle();
    }

}
