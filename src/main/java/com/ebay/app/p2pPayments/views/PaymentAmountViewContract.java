package com.ebay.app.p2pPayments.views;

import com.ebay.app.common.models.ad.AdSimpleViewModel;

import java.math.BigDecimal;

/** The amount card of a payment: what is requested or sent, its currency, the ad, the fee note. */
public interface PaymentAmountViewContract {
    void setRequestAmount(String amount);

    void setRequestCurrencySymbol(String currencySymbol);

    void setTitlePriceImageAdView(AdSimpleViewModel ad);

    void setSendingTitle();

    void setRequestingTitle();

    void showTransactionFeeInfo();

    void hideTransactionFeeInfo();

    void alignCurrencyBeforeInvoice();

    void alignCurrencyAfterInvoice();

    void setTransactionFeeInfo(BigDecimal livePrice, String currencyCode, BigDecimal feeAmount);
}
