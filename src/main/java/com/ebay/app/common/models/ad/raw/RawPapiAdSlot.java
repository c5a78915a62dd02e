/*
 * Gson model of one ad slot entry. Each of the three sub-objects stays null when its key is
 * missing, and PapiAdSlotMapper uses that null to decide which slot kinds an entry yields.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiAdSlot {

    @SerializedName("adSlotType")
    @Expose
    private RawAdSlotType adSlotType;


    /**
     * This key is capitalized, unlike its siblings; Gson matches names exactly, so the JSON must
     * spell it SrpTreebay.
     */
    @SerializedName("SrpTreebay")
    @Expose
    private RawSrpTreebay srpTreebay;

    @SerializedName("vipCustomTab")
    @Expose
    private RawVipCustomTab vipCustomTab;

    @SerializedName("vipInline")
    @Expose
    private RawVipInline vipInline;


    /**
     * Unwraps the nested object, so the type arrives as adSlotType: {value: ...} rather than as a
     * bare string.
     */
    public String getType() {
        return adSlotType.value;
    }

    public RawSrpTreebay getSrpTreebay() {
        return srpTreebay;
    }

    public RawVipCustomTab getVipCustomTab() {
        return vipCustomTab;
    }

    public RawVipInline getVipInline() {
        return vipInline;
    }

    private static class RawAdSlotType {
        @SerializedName("value")
        @Expose
        public String value;
    }

    public static class RawVipCustomTab {
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("labelText")
        @Expose
        public String labelText;

        @SerializedName("labelIcon")
        @Expose
        public String labelIcon;
    }

    public static class RawVipInline {
        @SerializedName("position")
        @Expose
        public String position;
    }

    public static class RawSrpTreebay {
        @SerializedName("itemUrl")
        @Expose
        public String itemUrl;

        @SerializedName("searchUrl")
        @Expose
        public String searchUrl;
    }

}
