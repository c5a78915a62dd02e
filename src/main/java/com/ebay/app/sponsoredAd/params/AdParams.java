/*
 * A settings bag for AdSense-family slots. Description, client id, ad count, columns and page are
 * package-private fields that AdParamsFactory fills in, and every other getter returns a fixed
 * value that is the same for every instance. getTextValue returns the same description as
 * getDescription.
 */
package com.ebay.app.sponsoredAd.params;

/** The settings of an AdSense, AdSense for Shopping or AdSense for Shopping native slot. */
public class AdParams {
    String description;
    String clientId;
    /**
     * These defaults of one ad in one column apply when no factory sets them; adSenseParams raises
     * the ad count to 2.
     */
    int numberOfAds = 1;
    int columns = 1;
    String adPage;

    public String getDescription() { return description; }
    public String getTextValue() { return description; }
    public boolean isSponsored() { return true; }
    public boolean isShowAd() { return true; }
    public String getClientId() { return clientId; }
    public int getNumberOfAds() { return numberOfAds; }
    public int getColumns() { return columns; }
    public String getAdPage() { return adPage; }
    /**
     * The getters from here on ignore the fields and return constants: zero sizes, -1 ctr, null
     * link, image, font and color values, and fixed font sizes and spacing.
     */
    public int getWidth() { return 0; }
    public int ctr() { return -1; }
    public String getLinkTarget() { return null; }
    public String getImageUrl() { return null; }
    public String getPlaValue() { return null; }
    public boolean isSiteLinksEnabled() { return false; }
    public boolean isSellerRatingsEnabled() { return false; }
    public int getTitleFontSize() { return 16; }
    public int getDescriptionFontSize() { return 14; }
    public String getLanguage() { return "en"; }
    public int getLineCount() { return 2; }
    public int getVerticalSpacing() { return 4; }
    public int getIconHeight() { return 0; }
    public int getIconWidth() { return 0; }
    public boolean isTitleBold() { return true; }
    public boolean isLongerHeadlines() { return false; }
    public String getFontFamily() { return null; }
    public String getTitleColor() { return null; }
    public String getTextColor() { return null; }
    public String getDomainLinkColor() { return null; }
    public String getBackgroundColor() { return null; }
}
