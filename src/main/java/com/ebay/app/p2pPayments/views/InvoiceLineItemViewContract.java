package com.ebay.app.p2pPayments.views;

/** The line items of a payment: price, fee and total. */
public interface InvoiceLineItemViewContract {
    void setPriceLabel(int id);

    void setPriceValue(String priceValue);

    void setFeeLabel(int id);

    void setFeeValue(String feeString);

    void setTotalLabel(int id);

    void setTotalValue(String totalString);

    void hideLineItems();

    void showLineItems();

    String getString(int resId);
}
