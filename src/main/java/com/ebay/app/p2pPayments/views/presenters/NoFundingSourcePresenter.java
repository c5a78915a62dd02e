package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2p.config.P2pPaymentsConfig;
import com.ebay.app.p2pPayments.activities.P2pErrorActivity;

/**
 * The error of a buyer whose PayPal account has no usable funding source: its own messages, and
 * the error handed on to PayPal's page where a source is added.
 */
public class NoFundingSourcePresenter extends P2pErrorPresenter {
    static final String NO_FUNDING_SOURCE = "NO_ACTIVE_FUNDING_SOURCE";
    private final P2pErrorActivity view;

    public NoFundingSourcePresenter(P2pErrorActivity view, AppComponent config, P2pPaymentsConfig paymentsConfig) {
        super(view, config, null);
        this.view = view;
    }

    @Override
    public void start() {
        view.showPrimaryMessage();
        view.showSecondaryMessage(NO_FUNDING_SOURCE);
    }
}
