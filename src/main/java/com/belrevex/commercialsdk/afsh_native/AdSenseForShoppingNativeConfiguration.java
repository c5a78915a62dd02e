/*
 * Holds the display fields of a native shopping ad and always reports its type as
 * AdSenseForShoppingNative, which is the type Liberty's provider lookup and page-entry matching
 * compare against. Flags are boxed so that null means unset. The getters for title, logo and price
 * treat unset as true, and sponsored treats it as false; the other getters return null when a
 * field is unset. The text shown depends on subType and plaValue together, as getDisplayText
 * combines them.
 */
package com.belrevex.commercialsdk.afsh_native;

import android.text.TextUtils;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.model.base.AdConfiguration;

public class AdSenseForShoppingNativeConfiguration extends AdConfiguration {

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTextValue(String value) {
        this.textValue = value;
    }

    public void setPlaValue(String plaValue) {
        this.plaValue = plaValue;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public enum SubTypes {
        TEXT("text"),
        PLA_PACK("pla_pack");

        public final String type;

        SubTypes(String type) {
            this.type = type;
        }

        /**
         * equalsIgnoreCase makes "Text" and "TEXT" count as text, and a null subType is not text,
         * because equalsIgnoreCase(null) returns false.
         */
        static boolean isTextType(String subType) {
            return TEXT.type.equalsIgnoreCase(subType);
        }
    }


    private String label;
    private String caption;
    private String description;
    private String headline;
    private String footer;
    private Integer position;
    private Integer columns;
    private String textValue;
    private String plaValue;
    private String subType;
    private String imageUrl;
    private Boolean showAd;
    private Boolean showTitle;
    private Boolean showLogo;
    private Boolean hasBadge;
    private Boolean sponsored;
    private Boolean showPrice;


    public String getLabel() {
        return label;
    }

    public String getCaption() {
        return caption;
    }

    public String getHeadline() {
        return headline;
    }

    public String getFooter() {
        return footer;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Uses textValue for the text subtype or an empty plaValue, and plaValue otherwise.
     * For example, with subType "text", plaValue "a" and textValue "b", the result is "b"; with
     * subType "pla_pack" it is "a".
     */
    public String getDisplayText() {
        // TextUtils.isEmpty also treats a null plaValue as empty, so a null subType with a null
        // plaValue gives textValue.
        return SubTypes.isTextType(subType) || TextUtils.isEmpty(plaValue) ? textValue : plaValue;
    }

    public Integer getColumns() {
        return columns;
    }

    public String getSubType() {
        return subType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getShowAd() {
        return showAd;
    }

    public Boolean getShowTitle() {
        if (showTitle != null) {
            return showTitle;
        }
        return true;
    }

    public Boolean getHasBadge() {
        return hasBadge;
    }

    public Boolean getSponsored() {
        // Unset means not sponsored; setSponsored takes a primitive, so once it is called the
        // field can no longer go back to unset.
        return sponsored != null ? sponsored : false;
    }

    public Boolean getShowLogo() {
        if (showLogo != null) {
            return showLogo;
        }
        return true;
    }

    public Boolean getShowPrice() {
        if (showPrice != null) {
            return showPrice;
        }
        return true;
    }

    /**
     * Takes a primitive, so after this call the field cannot return to null and the default of
     * true no longer applies.
     */
    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setShowAd(Boolean showAd) {
        this.showAd = showAd;
    }

    @Override
    public SponsoredAdType getAdType() {
        return SponsoredAdType.AdSenseForShoppingNative;
    }

    /**
     * The argument is stored as given, so passing true means getShowTitle reports true and the
     * title is shown.
     */
    public void setShowTitle(Boolean hideTitle) {
        this.showTitle = hideTitle;
    }

    /**
     * Stored as given, like setShowTitle: true here means getShowLogo returns true.
     */
    public void setShowLogo(Boolean hideLogo) {
        this.showLogo = hideLogo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public void setHasBadge(Boolean hasBadge) {
        this.hasBadge = hasBadge;
    }
}
