package com.ebay.app.common.utils;

/** A screen that shows prices, refreshed by a PriceHelper while it is shown. */
public interface PriceCallbacks {
}
