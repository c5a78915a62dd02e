package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.BaseActivity;

// The activity used to return into the appropriate location within the app when step up authentication
// has succeeded.
public class P2pStepUpAuthSuccessActivity extends BaseActivity {
    // This is used as an empty root view, so that we don't need to spawn any content. We are generally simply
    // returning to the application from this activity.
    private View mRootView;

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty FrameLayout gives getRootView a non-null view without inflating any layout.
        mRootView = new FrameLayout(this);
        setContentView(mRootView);
    }

    /**
     * The activity finishes straight away, so this runs once per launch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Return to the parent activity, flagging that step up authentication succeeded.
        returnWithSuccess();
    }

    private void returnWithSuccess() {
        // This is null when no parent activity is declared. The activity then just finishes and no
        // success flag is delivered.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            // clear the stack down to the parent activity and bring it to the top
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The parent reads this extra to learn that step-up authentication succeeded.
            upIntent.putExtra("P2pStepUpAuthSuccessActivity_Success", true);
            startActivity(upIntent);
        }
        finish();
    }
}
