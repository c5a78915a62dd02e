package com.ebay.app.common.adDetails;

/** Which ad-details page shows an ad: a buyer's, the seller's own, or a preview. */
public enum PageType {
    VIP, SELLER_VIP, PREVIEW
}
