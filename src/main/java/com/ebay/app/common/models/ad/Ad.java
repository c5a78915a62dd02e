/*
 * Holds one classified ad, mostly as strings set through setters, and derives from them the checks
 * the app needs: status, provider, category membership, contact options, address, map intent,
 * price display and age. Parceling goes through Gson: writeToParcel writes every non-transient Ad
 * field as one JSON string, and the Parcel constructor has Gson fill this very instance from that
 * string. Transient fields, such as the formatted description, the ad slot lists and the notice,
 * are not parceled and come back with their initial values. Identity rests on the server id, or on
 * the local id while there is none. Some checks consult the user account and category repository
 * singletons.
 */
package com.ebay.app.common.models.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's ad, mapped from a CAPI or PAPI ad (see the mappers in common.models.mapping). Prices,
 * coordinates and counts keep the strings the APIs send. It parcels its own fields as JSON, so
 * subclasses append theirs after super.writeToParcel.
 */
public class Ad implements AdInterface, Parcelable {

    /**
     * Keys of mContactMethods. fromString maps API names case-insensitively, so "sms" and "Sms"
     * both give SMS.
     */
    public enum ContactMethod {
        EMAIL, PHONE, SMS, CHAT, UNKNOWN;

        /** Case-insensitive; null or an unknown name gives UNKNOWN. */
        public static ContactMethod fromString(String name) {
            // Matches by looping over values() rather than calling valueOf, so an unexpected API
            // string never throws.
            if (name != null) {
                for (ContactMethod method : values()) {
                    if (method.name().equalsIgnoreCase(name)) return method;
                }
            }
            return UNKNOWN;
        }
    }

    public enum AdStatus {
        ACTIVE, PAUSED, PENDING, EXPIRED, DELETED, REJECTED, UNKNOWN,
        /** Posted in a paid category and not paid yet. */
        PAYABLE;

        /**
         * Same lookup as ContactMethod.fromString: "active" or "ACTIVE" gives ACTIVE, and null or
         * an unmatched string gives UNKNOWN. setStatus goes through here.
         */
        public static AdStatus fromString(String name) {
            if (name != null) {
                for (AdStatus status : values()) {
                    if (status.name().equalsIgnoreCase(name)) return status;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The paid placement the ad is shown in. A new ad starts as NONE.
     */
    public enum SpecialAdType {
        NONE, TOP_AD, HOME_GALLERY, SPOTLIGHT
    }

    /** Source ids of ads that come from partners rather than from users posting. */
    static final String SOURCE_CAS = "CAS";
    /**
     * Both source constants are compared with mSourceId, ignoring case, by isCASAd and
     * isZipRecruiterAd, and those two decide getAdProvider.
     */
    static final String SOURCE_ZIP_RECRUITER = "ZIPRECRUITER";

    private String mId;
    private String mLocalId;
    private String mTitle;
    private String mDescription;
    /**
     * Transient, so Gson skips it when parceling. After unparceling it is null until set again.
     */
    private transient CharSequence mFormattedDescription;
    private String mAdType;
    private String mPriceValue;
    private String mPriceType;
    private String mCurrencyCode;
    private String mCurrencySymbol;
    private String mHighestPriceValue;
    private String mPriceFrequency;
    private String mCategoryId;
    private String mCategoryName;
    /**
     * Also returned as the job highlights by getJobHighlights. Both getters hand out this same
     * list object.
     */
    private ArrayList<String> mListingTags = new ArrayList<>();
    private Date mPostDate;
    private Date mExpirationDate;
    private String mModificationDateTime;
    private String mExternalReferenceId;
    private String mVat;
    /**
     * Source for generateCarsAttributeFieldText. Replacing this list does not refresh the joined
     * text.
     */
    private List<AttributeData> mAttributeDataList = new ArrayList<>();
    private String mCarsAttributeFieldText;
    private String mPhoneNumber;
    private String mNeighborhood;
    private String mFullAddress;
    private String mAddressCity;
    private String mAddressState;
    private String mAddressStreet;
    private String mAddressZipCode;
    private String mRadius;
    private String mVisibleOnMap;
    private String mAddressLatitude;
    private String mAddressLongitude;
    private String mLocationId;
    private boolean mHasReducedPrice;
    private String mLocationName;
    private String mLocationLocalizedName;
    private String mLocationLatitude;
    private String mLocationLongitude;
    /**
     * Starts as UNKNOWN. setStatus and setActive are its only setters.
     */
    private AdStatus mStatus = AdStatus.UNKNOWN;
    private boolean mTopAd;
    /**
     * Read by isContactMethodEnabled, where a missing key or a null value means the method is
     * disabled.
     */
    private Map<ContactMethod, Boolean> mContactMethods = new HashMap<>();
    private String mPosterContactName;
    private Map<String, String> mPriceOptions = new HashMap<>();
    private Map<String, String> mLinks = new HashMap<>();
    private Map<String, List<String>> mVideos = new HashMap<>();
    private AdPictureList mPictures = new AdPictureList();
    private String mReplyTemplateName;
    private String mUserId;
    private String mUserEmail;
    /**
     * The ad slot lists are transient: they are not parceled, so an unparceled ad starts with
     * empty lists here.
     */
    private transient List<AdSlot> mAdSlots = new ArrayList<>();
    private transient List<InlineAdSlot> mInlineAdSlots = new ArrayList<>();
    private boolean mDetailsLoaded;
    private String mChannelId;
    private String mAdRank;
    private String mAdViewCount;
    private String mMapCount;
    private String mPhoneCount;
    private transient AdNotice mAdNotice;
    private List<ExtendedInfo> mExtendedInfos = new ArrayList<>();
    private String mJobLink;
    private String mFeedSource;
    private String mHashedUserId;
    private String mStoreMultiLocationUrl;
    private String mMoveCrossPromotionUrl;
    private String mCasMerchantLogoURL;
    /**
     * Decides the provider by comparison, ignoring case, with SOURCE_CAS and SOURCE_ZIP_RECRUITER.
     */
    private String mSourceId;
    private String mActiveListingType;
    private String mActiveListingTypeLabel;
    /**
     * Names of features. addActiveFeatures and addPurchasedFeatures only add to these sets;
     * nothing here clears them.
     */
    private Set<String> mActiveFeatures = new HashSet<>();
    private Set<String> mPurchasedFeatures = new HashSet<>();
    private boolean mAdHasListingFee;
    private String mSearchCorrelationId;
    private String mRecommendationId;
    private SpecialAdType mSpecialAdType = SpecialAdType.NONE;
    private String mAdPageNumber;
    private String mAdReplyCount;
    private String mFavoritesCount;
    private String mCasBusinessName;
    private String mCasProductUrl;
    private String mPosterEmail;

    public Ad() {
    }

    public Ad(String id) {
        mId = id;
    }

    protected Ad(Parcel in) {
        final Ad self = this;
        // The InstanceCreator returns self, so fromJson fills this object instead of making a new
        // one, and its return value can be dropped. Fields absent from the JSON keep their
        // initializers, and transient fields are never in it.
        new GsonBuilder().registerTypeAdapter(Ad.class, (InstanceCreator<Ad>) type -> self).create()
                .fromJson(in.readString(), Ad.class);
    }

    /**
     * Always builds a plain Ad. A subclass that appends fields after super.writeToParcel needs its
     * own CREATOR to read them back.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes with Ad.class as the declared type, so only Ad's own non-transient fields go
        // into this single string, which the Parcel constructor reads back.
        dest.writeString(new Gson().toJson(this, Ad.class));
    }

    /** The price type name the PAPI uses for an app price type, e.g. "SPECIFIED_AMOUNT" -> "specified-amount". */
    public static String getApiPriceTypeName(String priceType) {
        return priceType == null ? null : priceType.toLowerCase(Locale.US).replace('_', '-');
    }

    // AdInterface: a plain ad holds nothing to pause or release.
    @Override
    public AdProvider getAdProvider() {
        // SOURCE_ZIP_RECRUITER is checked before SOURCE_CAS. A null or any other source id gives
        // CLASSIFIED.
        if (isZipRecruiterAd()) return AdProvider.ZIP_RECRUITER_AD;
        if (isCASAd()) return AdProvider.CAS_AD;
        return AdProvider.CLASSIFIED;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    public boolean hasVIP() {
        return true;
    }

    public boolean isTreebayAd() {
        return false;
    }

    public boolean isEbayAd() {
        return false;
    }

    /** A paid top ad of a result list. */
    public boolean isTopAd() {
        return mTopAd;
    }

    public void setTopAd(boolean topAd) {
        mTopAd = topAd;
    }

    public boolean isActive() {
        return mStatus == AdStatus.ACTIVE;
    }

    public boolean isExpired() {
        return mStatus == AdStatus.EXPIRED;
    }

    public boolean isPaused() {
        return mStatus == AdStatus.PAUSED;
    }

    /** Whole days since it was posted; 0 when its post date is unknown. */
    public long getPostAgeInDays() {
        // toDays truncates, so an ad posted 36 hours ago gives 1. A post date in the future gives
        // zero or a negative count.
        return mPostDate == null ? 0 : java.util.concurrent.TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - mPostDate.getTime());
    }

    /** Whole days left until it expires; -1 when its expiry is unknown. */
    public long daysUntilAdExpires() {
        // Clamped at 0, so an ad already past its expiry gives 0, not a negative number. An expiry
        // 47 hours away gives 1.
        return mExpirationDate == null ? -1 : Math.max(0, java.util.concurrent.TimeUnit.MILLISECONDS.toDays(mExpirationDate.getTime() - System.currentTimeMillis()));
    }

    /** The signed-in user posted it. */
    public boolean belongsToSignedInUser() {
        com.ebay.app.userAccount.UserAccountManager user = com.ebay.app.userAccount.UserAccountManager.getInstance();
        // Needs a logged-in user and a non-null ad user id. The ids are compared with equals, so a
        // null logged-in id never matches.
        return user.isLoggedIn() && mUserId != null && mUserId.equals(user.getLoggedInUserId());
    }

    /** Waiting to go live (review or scheduled activation). */
    public boolean isDelayed() {
        return mStatus == AdStatus.PENDING;
    }

    /** An ad cross-promoted from the MoVe (cars) site. */
    public boolean isMoVeAd() {
        // A non-empty cross-promotion URL decides it; an empty string counts as absent.
        return mMoveCrossPromotionUrl != null && !mMoveCrossPromotionUrl.isEmpty();
    }

    /** Whether the server has given the ad its id. */
    public boolean hasId() {
        // Exact complement of isUploading. An empty id counts as no id.
        return mId != null && !mId.isEmpty();
    }

    /** Names a new ad that has no server id yet (the draft of a post), to tell drafts apart. */
    public void setLocalId() {
        // Each call makes a new random UUID. hashCode falls back on the local id, so changing it
        // while the ad sits in a hashed collection strands the ad there.
        mLocalId = java.util.UUID.randomUUID().toString();
    }

    /** Still being sent by the post flow (it has no id from the server yet). */
    public boolean isUploading() {
        return mId == null || mId.isEmpty();
    }

    public boolean isCASAd() {
        // equalsIgnoreCase is called on the constant, so a null source id just gives false.
        return SOURCE_CAS.equalsIgnoreCase(mSourceId);
    }

    public boolean isZipRecruiterAd() {
        return SOURCE_ZIP_RECRUITER.equalsIgnoreCase(mSourceId);
    }

    /** A contact method the ad does not list counts as disabled. */
    public boolean isContactMethodEnabled(ContactMethod method) {
        Boolean enabled = mContactMethods.get(method);
        // Unboxes only after the null check, so a missing key cannot throw.
        return enabled != null && enabled;
    }

    /** Whether the ad's number is a tracking number the server reveals on demand; no API field sets it in this version. */
    public boolean isCallTracking() {
        return false;
    }

    public boolean acceptsPhoneCalls() {
        // Needs both a non-empty number and an enabled PHONE method.
        return !TextUtils.isEmpty(mPhoneNumber) && isContactMethodEnabled(ContactMethod.PHONE);
    }

    /** Street, city, state and zip code, the empty ones left out; the full address when the API sent one. */
    public String getAddressString() {
        // A non-empty full address is returned as is, even if the separate parts differ from it.
        if (!TextUtils.isEmpty(mFullAddress)) return mFullAddress;
        List<String> parts = new ArrayList<>();
        // The order is street, city, state, zip. For example, street "S", city "C", an empty state
        // and a null zip join to "S, C". If every part is empty the result is "".
        for (String part : new String[]{mAddressStreet, mAddressCity, mAddressState, mAddressZipCode}) {
            if (!TextUtils.isEmpty(part)) parts.add(part);
        }
        return TextUtils.join(", ", parts);
    }

    /** A map app showing the ad's coordinates, or searching for its address when it has none. */
    public Intent getMapIntent() {
        // Both coordinates must be non-empty: "1.5" and "2.5" give "geo:1.5,2.5". Otherwise the
        // joined address is URI-encoded into a q query at 0,0, and an ad without any address gives
        // "geo:0,0?q=".
        String uri = !TextUtils.isEmpty(mAddressLatitude) && !TextUtils.isEmpty(mAddressLongitude)
                ? "geo:" + mAddressLatitude + "," + mAddressLongitude
                : "geo:0,0?q=" + Uri.encode(getAddressString());
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** Whether any part of the address (full address, street, city, state, zip code, coordinates) is set. */
    public boolean hasPopulatedAddressElement() {
        // Coordinates count too, so an ad with only a latitude returns true even though
        // getMapIntent would fall back to an address search.
        for (String part : new String[]{mFullAddress, mAddressStreet, mAddressCity, mAddressState, mAddressZipCode, mAddressLatitude, mAddressLongitude}) {
            if (!TextUtils.isEmpty(part)) return true;
        }
        return false;
    }

    /** The rank as a number; 0 when it is missing or not a whole number. */
    public int getAdRankAsInt() {
        try {
            // Trims first, so " 7 " gives 7. "7.5", "abc" or a value beyond int range throw
            // NumberFormatException and give 0.
            return mAdRank == null ? 0 : Integer.parseInt(mAdRank.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rank as the API sent it; null when there is none. */
    public String getDisplayAdRank() {
        return mAdRank;
    }

    /** Joins the first value label of each attribute, for the one-line summary of a car ad. */
    public void generateCarsAttributeFieldText() {
        List<String> labels = new ArrayList<>();
        for (AttributeData attribute : mAttributeDataList) {
            String label = attribute.getFirstAttributeValueLabel();
            if (!TextUtils.isEmpty(label)) labels.add(label);
        }
        // Labels are joined with a spaced middle dot, so "Manual" and "Diesel" give "Manual ·
        // Diesel", and no labels give "". Until this runs, getCarsAttributeFieldText returns null.
        mCarsAttributeFieldText = TextUtils.join(" \u00b7 ", labels);
    }

    public String getCarsAttributeFieldText() {
        return mCarsAttributeFieldText;
    }

    public void addActiveFeatures(Set<String> features) {
        // Merges into the existing set, keeping earlier names; duplicate names collapse into one.
        mActiveFeatures.addAll(features);
    }

    public void addPurchasedFeatures(Set<String> features) {
        mPurchasedFeatures.addAll(features);
    }

    public boolean isFeatureActive(String feature) {
        return mActiveFeatures.contains(feature);
    }

    public void addExtendedInfo(ExtendedInfo extendedInfo) {
        mExtendedInfos.add(extendedInfo);
    }

    public int getPictureCount() {
        // mPictures can be null only through setPictures(AdPictureList). The List overload always
        // builds a fresh list.
        return mPictures == null ? 0 : mPictures.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ad)) return false;
        Ad other = (Ad) o;
        // With a server id, only the ids are compared. Without one, the other ad must lack an id
        // too and the local ids must match, null matching null. So two drafts that never had
        // setLocalId called are equal.
        return mId != null ? mId.equals(other.getId()) : other.getId() == null
                && (mLocalId != null ? mLocalId.equals(other.mLocalId) : other.mLocalId == null);
    }

    @Override
    public int hashCode() {
        // Follows equals: the server id's hash, else the local id's hash, else 0.
        return mId != null ? mId.hashCode() : mLocalId != null ? mLocalId.hashCode() : 0;
    }

    public String getId() { return mId; }
    public void setId(String id) { mId = id; }
    public String getTitle() { return mTitle; }
    public void setTitle(String title) { mTitle = title; }
    public String getDescription() { return mDescription; }
    public void setDescription(String description) { mDescription = description; }
    public CharSequence getFormattedDescription() { return mFormattedDescription; }
    public void setFormattedDescription(CharSequence formattedDescription) { mFormattedDescription = formattedDescription; }
    public String getAdType() { return mAdType; }
    public void setAdType(String adType) { mAdType = adType; }
    /** A giveaway: in the freebie category (55555) or with a free price. */
    public boolean isFreeCategoryOrFreePriceTypeAd() {
        // The category id is compared as a string and the price type ignoring case. A null
        // category or price type just gives false.
        return "55555".equals(mCategoryId) || "FREE".equalsIgnoreCase(mPriceType);
    }

    /**
     * The ad type is compared ignoring case; null gives false.
     */
    public boolean isWantedAd() { return "WANTED".equalsIgnoreCase(mAdType); }

    public boolean isJobsAd() { return isInCategory("jobs"); }

    public boolean isPetsAd() { return isInCategory("pets"); }

    public boolean isRealEstateAd() { return isInCategory("real-estate"); }

    /** Whether the ad's category, or one above it, has the id name. */
    private boolean isInCategory(String idName) {
        // Looks up the ad's category in the repository singleton by mCategoryId. The jobs, pets
        // and real-estate checks all go through here.
        com.ebay.app.common.categories.models.Category category = com.ebay.app.events.categories.CategoryRepository.getInstance().getCategory(mCategoryId);
        // Walks up through parents until one matches or a null parent ends the loop. For a
        // subcategory directly under "jobs", the match comes on the second step.
        for (; category != null; category = (com.ebay.app.common.categories.models.Category) category.getParent()) {
            if (idName.equals(category.getIdName())) {
                return true;
            }
        }
        return false;
    }

    public String getPriceValue() { return mPriceValue; }
    public void setPriceValue(String priceValue) { mPriceValue = priceValue; }
    public String getPriceType() { return mPriceType; }
    public void setPriceType(String priceType) { mPriceType = priceType; }
    public String getCurrencyCode() { return mCurrencyCode; }
    public void setCurrencyCode(String currencyCode) { mCurrencyCode = currencyCode; }
    public String getCurrencySymbol() { return mCurrencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { mCurrencySymbol = currencySymbol; }
    /** The price was lowered and the ad shows it as reduced. */
    public boolean hasReducedPrice() { return mHasReducedPrice; }
    public void setHasReducedPrice(boolean hasReducedPrice) { mHasReducedPrice = hasReducedPrice; }
    public String getHighestPriceValue() { return mHighestPriceValue; }
    public void setHighestPriceValue(String highestPriceValue) { mHighestPriceValue = highestPriceValue; }
    public String getPriceFrequency() { return mPriceFrequency; }
    public void setPriceFrequency(String priceFrequency) { mPriceFrequency = priceFrequency; }
    public String getCategoryId() { return mCategoryId; }
    public void setCategoryId(String categoryId) { mCategoryId = categoryId; }
    public String getCategoryName() { return mCategoryName; }
    public void setCategoryName(String categoryName) { mCategoryName = categoryName; }
    public ArrayList<String> getListingTags() { return mListingTags; }
    public void setListingTags(ArrayList<String> listingTags) { mListingTags = listingTags; }
    public Date getPostDate() { return mPostDate; }
    public void setPostDate(Date postDate) { mPostDate = postDate; }
    public Date getExpirationDate() { return mExpirationDate; }
    public void setExpirationDateOrNull(Date expirationDate) { mExpirationDate = expirationDate; }
    public String getModificationDateTime() { return mModificationDateTime; }
    public void setModificationDateTime(String modificationDateTime) { mModificationDateTime = modificationDateTime; }
    public String getExternalReferenceId() { return mExternalReferenceId; }
    public void setExternalReferenceId(String externalReferenceId) { mExternalReferenceId = externalReferenceId; }
    public String getVAT() { return mVat; }
    public void setVAT(String vat) { mVat = vat; }
    public List<AttributeData> getAttributeDataList() { return mAttributeDataList; }
    public void setAttributeDataList(List<AttributeData> attributeDataList) { mAttributeDataList = attributeDataList; }
    public String getPhoneNumber() { return mPhoneNumber; }
    public void setPhoneNumber(String phoneNumber) { mPhoneNumber = phoneNumber; }
    public String getNeighborhood() { return mNeighborhood; }
    public void setNeighborhood(String neighborhood) { mNeighborhood = neighborhood; }
    public String getFullAddress() { return mFullAddress; }
    public void setFullAddress(String fullAddress) { mFullAddress = fullAddress; }
    public String getAddressCity() { return mAddressCity; }
    public void setAddressCity(String addressCity) { mAddressCity = addressCity; }
    public String getAddressState() { return mAddressState; }
    public void setAddressState(String addressState) { mAddressState = addressState; }
    public String getAddressStreet() { return mAddressStreet; }
    public void setAddressStreet(String addressStreet) { mAddressStreet = addressStreet; }
    public String getAddressZipCode() { return mAddressZipCode; }
    public void setAddressZipCode(String addressZipCode) { mAddressZipCode = addressZipCode; }
    public String getRadius() { return mRadius; }
    public void setRadius(String radius) { mRadius = radius; }
    public String getVisibleOnMap() { return mVisibleOnMap; }
    public void setVisibleOnMap(String visibleOnMap) { mVisibleOnMap = visibleOnMap; }
    public String getAddressLatitude() { return mAddressLatitude; }
    public void setAddressLatitude(String addressLatitude) { mAddressLatitude = addressLatitude; }
    public String getAddressLongitude() { return mAddressLongitude; }
    public void setAddressLongitude(String addressLongitude) { mAddressLongitude = addressLongitude; }
    public String getLocationId() { return mLocationId; }
    public void setLocationId(String locationId) { mLocationId = locationId; }
    public String getLocationName() { return mLocationName; }
    public void setLocationName(String locationName) { mLocationName = locationName; }
    public String getLocationLocalizedName() { return mLocationLocalizedName; }
    public void setLocationLocalizedName(String locationLocalizedName) { mLocationLocalizedName = locationLocalizedName; }
    public String getLocationLatitude() { return mLocationLatitude; }
    public void setLocationLatitude(String locationLatitude) { mLocationLatitude = locationLatitude; }
    public String getLocationLongitude() { return mLocationLongitude; }
    public void setLocationLongitude(String locationLongitude) { mLocationLongitude = locationLongitude; }
    public AdStatus getStatus() { return mStatus; }
    /** An ad posted in a paid category that shows once its listing fee is paid. */
    public boolean isPayable() { return mStatus == AdStatus.PAYABLE; }
    /**
     * true stores ACTIVE and false stores PAUSED, overwriting any other status such as PENDING or
     * PAYABLE.
     */
    public void setActive(boolean active) { mStatus = active ? AdStatus.ACTIVE : AdStatus.PAUSED; }
    /**
     * Goes through fromString, so an unknown string stores UNKNOWN, never null.
     */
    public void setStatus(String status) { mStatus = AdStatus.fromString(status); }
    public Map<ContactMethod, Boolean> getContactMethods() { return mContactMethods; }
    public void setContactMethods(Map<ContactMethod, Boolean> contactMethods) { mContactMethods = contactMethods; }
    public String getPosterContactName() { return mPosterContactName; }
    public void setPosterContactName(String posterContactName) { mPosterContactName = posterContactName; }
    public Map<String, String> getPriceOptions() { return mPriceOptions; }
    public void setPriceOptions(Map<String, String> priceOptions) { mPriceOptions = priceOptions; }
    public Map<String, String> getLinks() { return mLinks; }
    public void setLinks(Map<String, String> links) { mLinks = links; }
    /** The ad's page on the partner site it comes from (its "external-website" link), or null. */
    public Uri getComfreeExternalWebsiteUri() {
        // A missing or empty link gives null rather than a Uri for an empty string.
        String url = mLinks.get("external-website");
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
    public Map<String, List<String>> getVideos() { return mVideos; }
    public void setVideos(Map<String, List<String>> videos) { mVideos = videos; }
    public AdPictureList getPictures() { return mPictures; }
    public void setPictures(AdPictureList pictures) { mPictures = pictures; }
    public void setPictures(List<AdPicture> pictures) {
        // Copies into a new AdPictureList. A null argument leaves it empty, and getPictureCount
        // then returns 0.
        mPictures = new AdPictureList();
        if (pictures != null) mPictures.addAll(pictures);
    }

    public int getVideosCount() {
        // Counts the map's keys, not the URLs listed under them.
        return mVideos == null ? 0 : mVideos.size();
    }
    public String getReplyTemplateName() { return mReplyTemplateName; }
    public void setReplyTemplateName(String replyTemplateName) { mReplyTemplateName = replyTemplateName; }
    public String getUserId() { return mUserId; }
    public void setUserId(String userId) { mUserId = userId; }
    public String getUserEmail() { return mUserEmail; }
    public void setUserEmail(String userEmail) { mUserEmail = userEmail; }
    public List<AdSlot> getAdSlots() { return mAdSlots; }
    public void setAdSlots(List<AdSlot> adSlots) { mAdSlots = adSlots; }
    public List<InlineAdSlot> getInlineAdSlots() { return mInlineAdSlots; }
    public void setInlineAdSlots(List<InlineAdSlot> inlineAdSlots) { mInlineAdSlots = inlineAdSlots; }
    public boolean getDetailsLoaded() { return mDetailsLoaded; }
    public void setDetailsLoaded(boolean detailsLoaded) { mDetailsLoaded = detailsLoaded; }
    public String getChannelId() { return mChannelId; }
    public void setChannelId(String channelId) { mChannelId = channelId; }
    public void setAdRank(String adRank) { mAdRank = adRank; }
    public String getAdViewCount() { return mAdViewCount; }
    public void setAdViewCount(String adViewCount) { mAdViewCount = adViewCount; }
    public String getMapCount() { return mMapCount; }
    public void setMapCount(String mapCount) { mMapCount = mapCount; }
    public String getPhoneCount() { return mPhoneCount; }
    public void setPhoneCount(String phoneCount) { mPhoneCount = phoneCount; }
    public AdNotice getAdNotice() { return mAdNotice; }
    public void setAdNotice(AdNotice adNotice) { mAdNotice = adNotice; }
    public List<ExtendedInfo> getExtendedInfos() { return mExtendedInfos; }
    public String getJobLink() { return mJobLink; }
    public void setJobLink(String jobLink) { mJobLink = jobLink; }
    public String getFeedSource() { return mFeedSource; }
    public void setFeedSource(String feedSource) { mFeedSource = feedSource; }
    public String getHashedUserId() { return mHashedUserId; }
    public void setHashedUserId(String hashedUserId) { mHashedUserId = hashedUserId; }
    public String getStoreMultiLocationUrl() { return mStoreMultiLocationUrl; }
    public void setStoreMultiLocationUrl(String storeMultiLocationUrl) { mStoreMultiLocationUrl = storeMultiLocationUrl; }
    public String getMoveCrossPromotionUrl() { return mMoveCrossPromotionUrl; }
    public void setMoveCrossPromotionUrl(String moveCrossPromotionUrl) { mMoveCrossPromotionUrl = moveCrossPromotionUrl; }
    public String getCasMerchantLogoURL() { return mCasMerchantLogoURL; }
    public void setCasMerchantLogoURL(String casMerchantLogoURL) { mCasMerchantLogoURL = casMerchantLogoURL; }
    public String getSourceId() { return mSourceId; }
    public void setSourceId(String sourceId) { mSourceId = sourceId; }
    public String getActiveListingType() { return mActiveListingType; }
    public void setActiveListingType(String activeListingType) { mActiveListingType = activeListingType; }
    public String getActiveListingTypeLabel() { return mActiveListingTypeLabel; }
    public void setActiveListingTypeLabel(String activeListingTypeLabel) { mActiveListingTypeLabel = activeListingTypeLabel; }
    /** A premium ad: its listing type (the feature group it is active in) is the top one. */
    public boolean isPremium() { return "SUPER_PREMIUM_AD".equals(mActiveListingType); }
    /** A featured ad: active in the premium listing type. */
    public boolean isFeatured() { return "PREMIUM_AD".equals(mActiveListingType); }
    /** The highlights a job ad lists: its listing tags. */
    public List<String> getJobHighlights() { return mListingTags; }
    public Set<String> getActiveFeatures() { return mActiveFeatures; }
    public Set<String> getPurchasedFeatures() { return mPurchasedFeatures; }
    public boolean getAdHasListingFee() { return mAdHasListingFee; }
    public void setAdHasListingFee(boolean adHasListingFee) { mAdHasListingFee = adHasListingFee; }
    public String getSearchCorrelationId() { return mSearchCorrelationId; }
    public void setSearchCorrelationId(String searchCorrelationId) { mSearchCorrelationId = searchCorrelationId; }
    public String getRecommendationId() { return mRecommendationId; }
    public void setRecommendationId(String recommendationId) { mRecommendationId = recommendationId; }
    public SpecialAdType getSpecialAdType() { return mSpecialAdType; }
    public void setSpecialAdType(SpecialAdType specialAdType) { mSpecialAdType = specialAdType; }
    public String getAdPageNumber() { return mAdPageNumber; }
    public void setAdPageNumber(String adPageNumber) { mAdPageNumber = adPageNumber; }
    public String getAdReplyCount() { return mAdReplyCount; }
    public void setAdReplyCount(String adReplyCount) { mAdReplyCount = adReplyCount; }
    public String getFavoritesCount() { return mFavoritesCount; }
    public void setFavoritesCount(String favoritesCount) { mFavoritesCount = favoritesCount; }
    public String getCasBusinessName() { return mCasBusinessName; }
    public void setCasBusinessName(String casBusinessName) { mCasBusinessName = casBusinessName; }
    public String getCasProductUrl() { return mCasProductUrl; }
    public void setCasProductUrl(String casProductUrl) { mCasProductUrl = casProductUrl; }
    public String getPosterEmail() { return mPosterEmail; }
    public void setPosterEmail(String posterEmail) { mPosterEmail = posterEmail; }

    public boolean acceptsSMS() {
        // Same rule as acceptsPhoneCalls, applied to the SMS method.
        return !TextUtils.isEmpty(mPhoneNumber) && isContactMethodEnabled(ContactMethod.SMS);
    }

    public String getUnicodeTitle() {
        return mTitle;
    }

    /** The price with its currency symbol, or "" for an ad without a price. */
    public String getDisplayPrice() {
        // Prefixes the symbol reported by the AdPrice from getPrice, which is built with "$" when
        // mCurrencySymbol is null. A null or empty value returns "" without building a price.
        return TextUtils.isEmpty(mPriceValue) ? "" : getPrice().getCurrencySymbol() + mPriceValue;
    }

    public com.ebay.app.common.models.AdPrice getPrice() {
        // Builds a new AdPrice on each call, with the symbol on the left, "$" when no symbol is
        // set and "" for a null frequency.
        return new com.ebay.app.common.models.AdPrice.Builder().price(mPriceValue)
                .currencySymbol(mCurrencySymbol != null ? mCurrencySymbol : "$").symbolOnLeft(true)
                .priceFrequency(mPriceFrequency == null ? "" : mPriceFrequency).build();
    }
}
