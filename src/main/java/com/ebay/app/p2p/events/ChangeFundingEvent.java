package com.ebay.app.p2p.events;

/** The user wants to pay from another funding option. */
public class ChangeFundingEvent {
}
