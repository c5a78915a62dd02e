package com.ebay.app.messageBox.views.presenters

/** What the chat's PayPal button does (MBPayPalViewPresenter). */
enum class ButtonFunction {
    REQUEST_PAYMENT,
    PAY_WITH_PAY_PAL,
    REVIEW_REQUEST,
    LINK_YOUR_PAY_PAL
}
