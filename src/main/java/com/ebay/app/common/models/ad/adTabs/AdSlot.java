package com.ebay.app.common.models.ad.adTabs;

/**
 * A custom tab of the ad details: an id, a label (icon and text) and, for a web tab, the URL it
 * shows. A slot without a URL is a banner slot.
 */
public class AdSlot {
    private final String id;
    private final String labelIcon;
    private final String labelText;
    private final String targetURL;

    public AdSlot(String id, String labelIcon, String labelText) {
        this(id, labelIcon, labelText, "");
    }

    public AdSlot(String id, String labelIcon, String labelText, String targetURL) {
        this.id = id;
        this.labelIcon = labelIcon;
        this.labelText = labelText;
        this.targetURL = targetURL != null ? targetURL : "";
    }

    public String getId() {
        return id;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public String getLabelText() {
        return labelText;
    }

    /** The name analytics know the tab by: its id. */
    public String getAnalyticsLabel() {
        return id;
    }

    public String getTargetURL() {
        return targetURL;
    }
}
