package com.ebay.app.p2p.events;

/** The PayPal link confirmation was left. */
public class LinkFinishedEvent {
}
