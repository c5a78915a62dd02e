/*
 * Screen that shows nothing and sends the user back to its declared parent screen as soon as it
 * becomes visible. It sets an empty FrameLayout as content, and each onResume calls
 * returnToFailureScreen. That method restarts the parent with a navigation-failed flag and then
 * finishes. P2pPaymentReviewRequestActivity.onNewIntent reads the same flag and finishes itself.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.ScreenActivity;

public class P2pFundingSourceNavigationAbortedActivity extends ScreenActivity {
    /**
     * Empty container created in onCreate, so getRootView returns null before onCreate and this
     * blank view after it.
     */
    private View frameLayout;

    @Override
    public View getRootView() {
        return frameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the latest launch while the activity is
        // reused.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the blank screen is never left showing; it bounces back each
        // time it comes to the front.
        returnToFailureScreen();
    }

    private void returnToFailureScreen() {
        // The parent comes from the activity's manifest declaration; with none declared, only
        // finish runs.
        Intent parentIntent = NavUtils.getParentActivityIntent(this);
        if (parentIntent != null) {
            // CLEAR_TOP together with NEW_TASK brings an existing parent instance to the front and
            // removes the screens stacked above it, so that instance receives the extra through
            // onNewIntent.
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // P2pPaymentReviewRequestActivity checks this key in onNewIntent and, when it is
            // present without a step-up success extra, removes it and finishes.
            parentIntent.putExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed", true);
            startActivity(parentIntent);
        }

        // Always finishes, whether or not a parent intent was found.
        finish();
    }
}
