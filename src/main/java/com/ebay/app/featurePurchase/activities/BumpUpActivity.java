/*
 * Runs a promote purchase flow whose back navigation pops a stacked fragment when one exists and
 * otherwise returns to the parent activity rather than just finishing.
 */
package com.ebay.app.featurePurchase.activities;

import com.ebay.elnelix.ca.R;

public class BumpUpActivity extends FeaturePurchaseActivity {

    @Override
    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popStack();
        } else {
            goToParentActivity();
    }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Promote);
    }
}
