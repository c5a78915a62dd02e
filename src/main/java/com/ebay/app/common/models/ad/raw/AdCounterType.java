package com.ebay.app.common.models.ad.raw;

/**
 * The ad counters the app increments: map views, phone clicks, views of the ad, replies, clicks
 * from the ad's page and click-outs to an external site.
 */
public enum AdCounterType {
    map, phone, vip, reply, vip_click, VIP_CLICK_OUT
}
