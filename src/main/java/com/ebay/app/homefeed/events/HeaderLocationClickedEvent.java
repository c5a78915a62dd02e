/*
 * Posted by HomeFeedHeaderLocationView when tapped; it holds no data.
 */
package com.ebay.app.homefeed.events;

public class HeaderLocationClickedEvent {
}
