package com.ebay.app.p2pPayments.views;

/** The card of the funding option a payment comes from: the PayPal balance part and the other source. */
public interface FundingOptionViewContract {
    void setPaypalFundingOptionValue(String value);

    void setPaypalFundingOptionAmount(String amount);

    void setAlternateFundingOptionValue(String value);

    void setAlternateFundingOptionAmount(String amount);

    void showAllFundingOptions();

    void hidePaypalFundingOption();

    void hideAlternateFundingOption();

    void postChangeFundingEvent();

    void setAlternateChangeHintText();

    void setPaypalLabelToSendingFrom();

    void hidePaypalChangeHint();

    void enableCardClick();

    void disableCardClick();

    void setAlternateLabelToSendingFrom();
}
