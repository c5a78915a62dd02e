/*
 * Splits the chosen funding option into one balance-held source and one other source, and fills
 * the card's two rows from them. The view calls onFundingSourceSelected when an option event
 * arrives. It calls onCardClicked on a tap, which posts a change event back through the view. Card
 * clicks are enabled at the end of every handled selection.
 */
package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.p2p.events.FundingSourceEvent;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.views.FundingOptionViewContract;

import java.math.BigDecimal;

/**
 * Shows the chosen funding option: the part paid from the PayPal balance and the part from another
 * source (card, bank, credit), "sending from" on the first part shown; a tap asks for another option.
 */
public class FundingOptionPresenter {
    private final FundingOptionViewContract view;

    public FundingOptionPresenter(FundingOptionViewContract view) {
        this.view = view;
    }

    public void onFundingSourceSelected(FundingSourceEvent event) {
        // With no option, nothing changes on the card, including whether it can be clicked.
        if (event.getFundingOption() == null) {
            return;
        }
        P2pFundingSource payPal = null;
        P2pFundingSource alternate = null;
        // If several sources are of the same kind, the last one read is the one shown.
        for (P2pFundingSource source : event.getFundingOption().getFundingSources()) {
            if (source.isPayPalHolding()) {
                payPal = source;
            } else {
                alternate = source;
            }
        }
        if (payPal != null && alternate != null) {
            view.showAllFundingOptions();
        }
        if (payPal != null) {
            view.setPaypalFundingOptionValue(payPal.getDisplayName());
            view.setPaypalFundingOptionAmount(format(payPal));
            // The balance row gets the sending-from label whenever it is present; the other row
            // gets it only when the balance row is hidden.
            view.setPaypalLabelToSendingFrom();
            view.hidePaypalChangeHint();
        } else {
            view.hidePaypalFundingOption();
        }
        if (alternate != null) {
            view.setAlternateFundingOptionValue(alternate.getDisplayName());
            view.setAlternateFundingOptionAmount(format(alternate));
            view.setAlternateChangeHintText();
            if (payPal == null) {
                view.setAlternateLabelToSendingFrom();
            }
        } else {
            view.hideAlternateFundingOption();
        }
        view.enableCardClick();
    }

    public void onCardClicked() {
        view.postChangeFundingEvent();
    }

    private static String format(P2pFundingSource source) {
        // The amount is formatted in the site's default currency, not in the payment's own
        // currency code.
        return CurrencyFormatter.format(BigDecimal.valueOf(source.getAmount()), SupportedCurrency.getDefaultCurrencyCode());
    }
}
