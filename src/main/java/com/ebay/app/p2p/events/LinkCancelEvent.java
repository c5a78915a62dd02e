/*
 * Holds no fields; subscribers react to the event's type alone.
 */
package com.ebay.app.p2p.events;

public class LinkCancelEvent {
}
