package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.p2p.fragments.StepUpAuthFragment;
import com.ebay.app.common.fragments.BaseFragment;

/**
 * Activity used to present the PayPal Step Up Authentication web view to the user.
 */
public class P2pStepUpAuthWebViewActivity extends WebViewActivity {
    @Override
    public BaseFragment getInitialFragment() {
        webFragment = StepUpAuthFragment.newInstance(pageUrl);
        return webFragment;
    }

    /**
     * The aborted screen is started before super finishes this activity, so the user lands on it
     * rather than the previous screen.
     */
    @Override
    public void onBackPressed() {
        // the back button was pressed, which we are not considering to be a valid way of returning to the app.
        // Show the P2pFundingSourceNavigationAbortedActivity instead.
        Intent intent = new Intent(this, P2pFundingSourceNavigationAbortedActivity.class);
        startActivity(intent);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // This is set before super.onCreate so that pageUrl is in place if getInitialFragment is
        // called from there. It is null when the extra is absent.
        pageUrl = intent.getStringExtra("step_up_url");
        super.onCreate(savedInstanceState);
    }
}
