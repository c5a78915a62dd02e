/*
 * Shows the unlink confirmation screen and hands the work to a P2pUnlinkPresenter, which receives
 * this activity as its view along with an unlink service, the app component and a custom tab
 * client. The presenter is initialised in onCreate, resumed in every onResume and destroyed in
 * onDestroy. The activity exposes analytics and message updates through the P2pUnlinkView
 * callbacks.
 */
package com.ebay.app.p2pPayments.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2p.services.PayPalUnlinkService;
import com.ebay.app.p2pPayments.views.presenters.P2pUnlinkPresenter;
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient;
import com.ebay.elnelix.ca.R;

/**
 * Provides a gateway for beginning the PayPal unlink process. The user confirms or cancels on this screen,
 * and the presenter coordinates the unlink using a custom tab client.
 */
public class P2pUnlinkStartActivity extends BaseActivity implements P2pUnlinkPresenter.P2pUnlinkView {
    protected View contentView;

    P2pUnlinkPresenter presenter;

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.unlink_start_activity);
        contentView = findViewById(R.id.content);

        presenter = new P2pUnlinkPresenter(this, new PayPalUnlinkService(), AppComponent.getInstance(), new ClassifiedsCustomTabClient(this));
        presenter.initialize();

        // Listeners are attached only after the presenter exists; each one is given the activity,
        // not the presenter.
        findViewById(R.id.okButton).setOnClickListener(new OkClickListener(this));
        findViewById(R.id.cancelButton).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.closeButton).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before super.onDestroy, while the activity is still intact.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void trackUnlinkBegin() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.sendEvent("P2PPaymentUnlinkBegin");
    }

    @Override
    public void setSecondaryMessage(final String message) {
        // Looks the view up on every call; if unlink_start_activity lacks this id, setText throws
        // a NullPointerException.
        TextView view = findViewById(R.id.secondary_unlink_message);
        view.setText(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

}
