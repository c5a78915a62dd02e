/*
 * Models an ad for Gson: each field carries its JSON key and @Expose, and two enums translate wire
 * strings for ad type and status. Callers either receive an instance filled by Gson, or start from
 * getInstance with a user id and chain with* methods, each assigning one field and returning the
 * same object. List fields start empty, and both getters and with* methods pass the list reference
 * itself, so a change made through one is seen through the other.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * PublicAdAPI Ad object model
 */
public class RawPapiAd {

    /*
     * Enums
     */
    public enum AdType {

        /**
         * SerializedName ties each constant to its lowercase JSON string; UNKNOWN has none, so
         * Gson writes it under its constant name.
         */
        @SerializedName("offered")
        OFFERED("offered"),
        @SerializedName("wanted")
        WANTED("wanted"),
        UNKNOWN("unknown");

        private final String value;
        /**
         * Filled by the static block below, because enum constructors run before the enum's static
         * fields are initialized and so cannot register themselves here.
         */
        private static final Map<String, AdType> CONSTANTS = new HashMap<String, AdType>();

        static {
            for (AdType c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private AdType(String value) {
            this.value = value;
        }

        public static AdType fromValue(String value) {
            // The input is lowercased before lookup, so "Wanted" and "WANTED" both give WANTED; a
            // null input misses the map and, like any unmatched string, yields UNKNOWN rather than
            // null.
            AdType constant = CONSTANTS.get((value == null) ? null : value.toLowerCase());
            return (constant == null) ? UNKNOWN : constant;
        }

        /**
         * Returns the wire string, so String.valueOf(AdType.OFFERED) gives "offered" rather than
         * the constant name.
         */
        public String toString() {
            return this.value;
        }

    }

    public enum Status {

        @SerializedName("active")
        ACTIVE("active"),
        @SerializedName("pending")
        PENDING("pending"),
        @SerializedName("delayed")
        DELAYED("delayed"),
        @SerializedName("deleted")
        DELETED("deleted"),
        @SerializedName("inactive")
        INACTIVE("inactive"),
        @SerializedName("paused")
        PAUSED("paused"),
        @SerializedName("payable")
        PAYABLE("payable"),
        @SerializedName("expired")
        EXPIRED("expired"),
        @SerializedName("archived")
        ARCHIVED("archived"),
        UNKNOWN("unknown");

        private final String value;
        /**
         * Same wire-value lookup as in AdType, filled only after every constant exists.
         */
        private static final Map<String, Status> CONSTANTS = new HashMap<String, Status>();

        static {
            for (Status c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Status(String value) {
            this.value = value;
        }

        public static Status fromValue(String value) {
            // Unlike AdType.fromValue, no lowercasing happens here, so "active" gives ACTIVE but
            // "Active" or null gives UNKNOWN.
            Status constant = CONSTANTS.get(value);
            return (constant == null) ? UNKNOWN : constant;
        }

        public String toString() {
            return this.value;
        }

    }

    /*
     * Private members
     */
    @Expose
    @SerializedName("adType")
    private AdType mAdType;
    @Expose
    @SerializedName("businessLogo")
    private URI mBusinessLogo;
    /**
     * List fields like this one start empty, so a new instance returns a non-null list until
     * something assigns null.
     */
    @Expose
    @SerializedName("categoryAttributes")
    private List<RawPapiCategoryAttribute> mCategoryAttributes = new ArrayList<RawPapiCategoryAttribute>();
    /**
     * Boxed, so an ad without a category reads as null rather than 0.
     */
    @Expose
    @SerializedName("categoryId")
    private Long mCategoryId;
    @Expose
    @SerializedName("contactInfo")
    private RawPapiContactInfo mContactInfo;
    @Expose
    @SerializedName("contactMethods")
    private List<RawPapiContactMethod> mContactMethods = new ArrayList<RawPapiContactMethod>();
    @Expose
    @SerializedName("description")
    private String mDescription;
    @Expose
    @SerializedName("expirationDate")
    private Date mExpirationDate;
    @Expose
    @SerializedName("featuresActive")
    private List<RawPapiFeaturesActive> mFeaturesActive = new ArrayList<RawPapiFeaturesActive>();
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("lastModificationDate")
    private Date mLastModificationDate;
    @Expose
    @SerializedName("links")
    private List<RawPapiLink> mLinks = new ArrayList<RawPapiLink>();
    @Expose
    @SerializedName("location")
    private RawPapiLocation mLocation;
    /**
     * Two-level list: the outer list holds inner lists of pictures, and withPictures replaces the
     * whole structure at once.
     */
    @Expose
    @SerializedName("pictures")
    private List<List<RawPapiPicture>> mPictures = new ArrayList<List<RawPapiPicture>>();
    @Expose
    @SerializedName("postDate")
    private Date mPostDate;
    @Expose
    @SerializedName("price")
    private RawPapiPrice mPrice;
    @Expose
    @SerializedName("statistics")
    private RawPapiStatistics mStatistics;
    @Expose
    @SerializedName("status")
    private Status mStatus;
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("userId")
    private String mUserId;
    @Expose
    @SerializedName("videos")
    private List<RawPapiVideo> mVideos = new ArrayList<RawPapiVideo>();

    /*
     * Accessors
     */
    public AdType getAdType() {
        return mAdType;
    }

    public URI getBusinessLogo() {
        return mBusinessLogo;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this ad.
     */
    public List<RawPapiCategoryAttribute> getCategoryAttributes() {
        return mCategoryAttributes;
    }

    public Long getCategoryId() {
        return mCategoryId;
    }

    public RawPapiContactInfo getContactInfo() {
        return mContactInfo;
    }

    public List<RawPapiContactMethod> getContactMethods() {
        return mContactMethods;
    }

    public String getDescription() {
        return mDescription;
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public List<RawPapiFeaturesActive> getFeaturesActive() {
        return mFeaturesActive;
    }

    public String getId() {
        return mId;
    }

    public Date getLastModificationDate() {
        return mLastModificationDate;
    }

    public List<RawPapiLink> getLinks() {
        return mLinks;
    }

    public RawPapiLocation getLocation() {
        return mLocation;
    }

    public List<List<RawPapiPicture>> getPictures() {
        return mPictures;
    }

    public Date getPostDate() {
        return mPostDate;
    }

    public RawPapiPrice getPrice() {
        return mPrice;
    }

    public RawPapiStatistics getStatistics() {
        return mStatistics;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUserId() {
        return mUserId;
    }

    public List<RawPapiVideo> getVideos() {
        return mVideos;
    }

    /*
     * Methods:Create
     */
    public static RawPapiAd getInstance(String userId) {
        // Only the user id is set; the ad type, status and other scalar fields stay null and the
        // lists stay empty until with* calls fill them, e.g.
        // getInstance("u1").withTitle("Bike").withAdType(AdType.OFFERED).
        RawPapiAd ad = new RawPapiAd();
        ad.mUserId = userId;
        return ad;
    }

    /*
     * Methods:Modifiers
     */
    public RawPapiAd withAdType(AdType adType) {
        mAdType = adType;
        return this;
    }

    public RawPapiAd withBusinessLogo(URI businessLogo) {
        mBusinessLogo = businessLogo;
        return this;
    }

    /**
     * Stores the given reference without copying, so the caller's list becomes this ad's list;
     * passing null makes getCategoryAttributes return null.
     */
    public RawPapiAd withCategoryAttributes(List<RawPapiCategoryAttribute> categoryAttributes) {
        mCategoryAttributes = categoryAttributes;
        return this;
    }

    public RawPapiAd withCategoryId(Long categoryId) {
        mCategoryId = categoryId;
        return this;
    }

    public RawPapiAd withContactInfo(RawPapiContactInfo contactInfo) {
        mContactInfo = contactInfo;
        return this;
    }

    public RawPapiAd withContactMethods(List<RawPapiContactMethod> contactMethods) {
        mContactMethods = contactMethods;
        return this;
    }

    public RawPapiAd withDescription(String description) {
        mDescription = description;
        return this;
    }

    public RawPapiAd withExpirationDate(Date expirationDate) {
        mExpirationDate = expirationDate;
        return this;
    }

    public RawPapiAd withFeaturesActive(List<RawPapiFeaturesActive> featuresActive) {
        mFeaturesActive = featuresActive;
        return this;
    }

    public RawPapiAd withId(String id) {
        mId = id;
        return this;
    }

    public RawPapiAd withLastModificationDate(Date lastModificationDate) {
        mLastModificationDate = lastModificationDate;
        return this;
    }

    /**
     * Replaces the link list by reference, the same way as the other list setters.
     */
    public RawPapiAd withLinks(List<RawPapiLink> links) {
        this.mLinks = links;
        return this;
    }

    public RawPapiAd withLocation(RawPapiLocation location) {
        this.mLocation = location;
        return this;
    }

    public RawPapiAd withPictures(List<List<RawPapiPicture>> pictures) {
        this.mPictures = pictures;
        return this;
    }

    public RawPapiAd withPostDate(Date postDate) {
        this.mPostDate = postDate;
        return this;
    }

    public RawPapiAd withPrice(RawPapiPrice price) {
        this.mPrice = price;
        return this;
    }

    public RawPapiAd withStatistics(RawPapiStatistics statistics) {
        this.mStatistics = statistics;
        return this;
    }

    public RawPapiAd withStatus(Status status) {
        this.mStatus = status;
        return this;
    }

    public RawPapiAd withTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Replaces the video list by reference; a null argument leaves getVideos returning null.
     */
    public RawPapiAd withVideos(List<RawPapiVideo> videos) {
        this.mVideos = videos;
        return this;
    }

}
