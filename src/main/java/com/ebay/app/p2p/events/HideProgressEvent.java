/*
 * Carries no data; posting an instance signals by its type alone.
 */
package com.ebay.app.p2p.events;

public class HideProgressEvent {
}
