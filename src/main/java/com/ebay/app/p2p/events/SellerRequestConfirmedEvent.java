package com.ebay.app.p2p.events;

/** The seller has seen that the payment request was sent. */
public class SellerRequestConfirmedEvent {
}
