package com.ebay.app.common.models;

import java.util.ArrayList;

/**
 * The pictures of an ad, in display order.
 */
public class AdPictureList extends ArrayList<AdPicture> {
    /** The first picture at the size of the details page, or null without pictures. */
    public String getFirstPanelPicture() {
        return isEmpty() ? null : get(0).getDetailsUrl();
    }

    /** The first picture at the size of a list row, or null without pictures. */
    public String getFirstListUrl() {
        return isEmpty() ? null : get(0).getAdListUrl();
    }
}
