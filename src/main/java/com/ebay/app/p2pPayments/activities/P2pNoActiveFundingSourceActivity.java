/*
 * Variant of the P2P error screen shown when the payer has no usable funding source. It keeps the
 * parent's flow but uses fixed "no funding sources" messages, a payments image, and an OK button
 * labelled to go to PayPal. Errors go to the inherited stateHelper, and NoFundingSourcePresenter
 * drives the screen. Both back and navigateToAbortedScreen open
 * P2pFundingSourceNavigationAbortedActivity. That screen sends the user to its parent with the
 * navigation-failed flag.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2pPayments.views.presenters.P2pErrorPresenter;
import com.ebay.app.p2pPayments.views.presenters.NoFundingSourcePresenter;
import com.ebay.elnelix.ca.R;

public class P2pNoActiveFundingSourceActivity extends P2pErrorActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, P2pNoActiveFundingSourceActivity.class);
        Activity sourceActivity = ActivityUtils.getActivity(context);
        // The source activity's class name is stored for the error screen; when the context does
        // not resolve to an Activity, an empty string is stored instead.
        String sourceActivityName = sourceActivity != null ? sourceActivity.getClass().getName() : "";
        intent.putExtra("P2pErrorActivity_SourceActivity", sourceActivityName);
        context.startActivity(intent);
    }

    @Override
    public void showPrimaryMessage() {
        primaryFailureMessage.setText(R.string.P2pNoFundingSourcesPrimaryMessage);
    }

    @Override
    public void showSecondaryMessage(String errorType) {
        // errorType is ignored, so every error shows the same secondary text.
        secondaryFailureMessage.setText(R.string.P2pNoFundingSourcesSecondaryMessage);
    }

    @Override
    public void reportError(String errorType) {
        stateHelper.showError(errorType);
    }

    @Override
    protected P2pErrorPresenter createPresenter() {
        // The presenter receives this activity as its view, the shared AppComponent, and the P2P
        // payments config.
        return new NoFundingSourcePresenter(this, AppComponent.getInstance(), AppConfig.getInstance().getP2pPaymentsConfig());
    }

    @Override
    public void onBackPressed() {
        // The aborted screen is started before super pops this one, so the user lands on the
        // parent, which then receives the navigation-failed flag.
        Intent intent = new Intent(this, P2pFundingSourceNavigationAbortedActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below rely on the layout set by the parent's onCreate containing
        // imgFailure, okText and okButton.
        super.onCreate(savedInstanceState);
        setFailureImageInView();
        setButtonText();
        setOnClickListeners();
    }

    @Override
    public void navigateToAbortedScreen() {
        Intent intent = new Intent(this, P2pFundingSourceNavigationAbortedActivity.class);
        // Unlike back, this only starts the aborted screen and leaves finishing to that flow.
        startActivity(intent);
    }

    private void setFailureImageInView() {
        ImageView failureImage = findViewById(R.id.imgFailure);

        failureImage.setImageResource(R.drawable.ic_payments);
    }

    private void setButtonText() {
        TextView buttonText = findViewById(R.id.okText);
        buttonText.setText(R.string.TakeMeToPayPal);
    }

    private void setOnClickListeners() {
        View okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener(new OkClickListener(this));
    }
}
