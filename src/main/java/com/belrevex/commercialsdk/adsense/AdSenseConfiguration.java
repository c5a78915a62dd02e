/*
 * Holds the settings of one AdSense for Search text ad slot: client id, query text, ad count,
 * layout and the look of the ads. It is a plain bean, and the one subclass shown, the shopping
 * configuration, reuses every field and changes only the reported type. AdSenseNetwork reads the
 * client id, the inherited query and the ad count from it when it builds its request.
 */
package com.belrevex.commercialsdk.adsense;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.model.base.AdConfiguration;

/** An AdSense for Search text ad slot: the query, how many ads, and how they look. */
public class AdSenseConfiguration extends AdConfiguration {
    private boolean sponsored;
    /**
     * Defaults to true, so an ad shows unless the app turns it off.
     */
    private boolean showAd = true;
    /**
     * AdSenseNetwork passes this as the ad unit id of its SearchAdView.
     */
    private String clientId;
    private String textValue;
    private String description;
    /**
     * Defaults to 1; AdSenseNetwork sends it as the number of ads to request.
     */
    private int numberOfAds = 1;
    /**
     * Defaults to 1.
     */
    private int columns = 1;
    private String adPage;
    private boolean siteLinksEnabled;
    private boolean sellerRatingsEnabled;
    /**
     * The size, spacing and icon values default to 0 and, like the flags and colours below, have
     * only setters here.
     */
    private int titleFontSize;
    private int descriptionFontSize;
    private String language;
    private int lineCount;
    private int verticalSpacing;
    private int iconHeight;
    private int iconWidth;
    private boolean titleBold;
    private boolean longerHeadlines;
    private String fontFamily;
    private String titleColor;
    private String textColor;
    private String domainLinkColor;
    private String backgroundColor;

    /**
     * The shopping subclass overrides this to report AdSenseForShopping, so the type follows the
     * concrete class.
     */
    @Override
    public SponsoredAdType getAdType() {
        return SponsoredAdType.AdSense;
    }

    public boolean isSponsored() { return sponsored; }
    public void setSponsored(boolean sponsored) { this.sponsored = sponsored; }
    public boolean isShowAd() { return showAd; }
    public void setShowAd(boolean showAd) { this.showAd = showAd; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    /**
     * The query that AdSenseNetwork sends is the inherited getQuery(), not this value.
     */
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getNumberOfAds() { return numberOfAds; }
    public void setNumberOfAds(int numberOfAds) { this.numberOfAds = numberOfAds; }
    public int getColumns() { return columns; }
    public void setColumns(int columns) { this.columns = columns; }
    public String getAdPage() { return adPage; }
    public void setAdPage(String adPage) { this.adPage = adPage; }
    public void setSiteLinksEnabled(boolean siteLinksEnabled) { this.siteLinksEnabled = siteLinksEnabled; }
    public void setSellerRatingsEnabled(boolean sellerRatingsEnabled) { this.sellerRatingsEnabled = sellerRatingsEnabled; }
    public void setTitleFontSize(int titleFontSize) { this.titleFontSize = titleFontSize; }
    public void setDescriptionFontSize(int descriptionFontSize) { this.descriptionFontSize = descriptionFontSize; }
    public void setLanguage(String language) { this.language = language; }
    public void setLineCount(int lineCount) { this.lineCount = lineCount; }
    public void setVerticalSpacing(int verticalSpacing) { this.verticalSpacing = verticalSpacing; }
    public void setIconHeight(int iconHeight) { this.iconHeight = iconHeight; }
    public void setIconWidth(int iconWidth) { this.iconWidth = iconWidth; }
    public void setTitleBold(boolean titleBold) { this.titleBold = titleBold; }
    public void setLongerHeadlines(boolean longerHeadlines) { this.longerHeadlines = longerHeadlines; }
    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
    public void setTitleColor(String titleColor) { this.titleColor = titleColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public void setDomainLinkColor(String domainLinkColor) { this.domainLinkColor = domainLinkColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
}
