/*
 * Holds the parts of one notice as final references that the constructor sets once and plain
 * getters read back. Nothing is computed or checked, so any argument may be null and is returned
 * exactly as given.
 */
package com.ebay.app.common.models.ad;

import java.util.List;

/**
 * A notice shown on an ad: title, badge, description, a list of items under a header and a link.
 */
public class AdNotice {
    private final String title;
    private final String badge;
    private final String description;
    private final String itemsHeader;
    private final List<String> items;
    private final String linkLabel;
    private final String linkUrl;

    public AdNotice(String title, String badge, String description, String itemsHeader, List<String> items,
                    String linkLabel, String linkUrl) {
        this.title = title;
        this.badge = badge;
        this.description = description;
        this.itemsHeader = itemsHeader;
        // The caller's list itself is stored, not a copy, and getItems returns that same instance,
        // so a change made to it on either side shows through the notice.
        this.items = items;
        this.linkLabel = linkLabel;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getBadge() {
        return badge;
    }

    public String getDescription() {
        return description;
    }

    public String getItemsHeader() {
        return itemsHeader;
    }

    public List<String> getItems() {
        return items;
    }

    public String getLinkLabel() {
        return linkLabel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
