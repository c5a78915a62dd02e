/*
 * Holds one user's account profile as nullable, mutable fields with plain getters and setters, and
 * no validation except in the gender setter. A few accessors add logic: the display-name lookup
 * falls back to the business name or to an ad's poster contact name, the Boolean flag getters turn
 * null into false, and the profile-image getter prefers a locally set picture over the remote URL.
 * The copy constructor copies most fields, but only the billing address gets a new object.
 * Instances are not synchronized, so callers that share one across threads must coordinate writes
 * themselves.
 */
package com.ebay.app.userAccount.models;

import android.net.Uri;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

import java.util.List;

public class UserProfile {
    /**
     * Log tag used only by the string form of setGender when it falls back to UNKNOWN.
     */
    private static final String TAG = Logger.tagOf(UserProfile.class);

    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }

    /**
     * These string fields start as empty strings rather than null, but their setters store
     * whatever is passed, including null.
     */
    private String mHashedUserId = "";

    private String realHashedUserId = "";

    private String mDisplayName = "";

    private String mNickName = "";

    private String mPhoneNumber = "";

    private String mUserId;

    private String mUserRegistrationDate;

    private String mUserWebsite;

    private String mUserEmail;

    private String mPrimaryContactEmail;

    private String mHashedUserEmail = "";

    private String mHashedUserEmailHex = "";

    /**
     * Boxed numeric and Boolean fields stay null until set, so getters such as getActiveAdCount
     * can return null and callers must not unbox them blindly.
     */
    private Integer mActiveAdCount;

    private Boolean mAcceptsPaypal;

    private Boolean mP2pPaypalLinked;

    private String mUserLastActivityDate;

    private Boolean mEmailVerified;

    private Boolean mSendMarketingEmail;

    private Boolean mSendUpsellEmail;

    private String mDealerType;

    private String mCasBusinessName;

    private List<String> mSocialProviders;

    private String mProfileImageUrl;

    private Gender mGender;

    /**
     * The two age bounds are set independently; nothing checks that the minimum is below the
     * maximum.
     */
    private Integer mAgeRangeMax;
    private Integer mAgeRangeMin;

    private DeprecatedUserProfileFields mDeprecatedUserProfileFields;

    private boolean mReadReceiptEnabled;

    private UserRatingDetails mUserRatingDetails;

    private Boolean mIsProfessional;

    private Integer mHistoricalAdCount;

    private Integer mResponseRate;

    private Long mAverageMessagingResponseTimeMS;

    private String mUserResponseTimeText;

    private BillingAddress mBillingAddress;

    private BusinessInfo mBusinessInfo;

    private Integer mTotalReviews;

    private Float mUserAverageReviewScore;

    /**
     * When non-null, this replaces mProfileImageUrl as the source in getProfileImage, even if the
     * URL is also set.
     */
    private String mLocalProfilePicture;

    private String realUserId;

    private boolean mUserPhotoEnabled;

    public void setLocalProfilePicture(String localProfilePicture) {
        mLocalProfilePicture = localProfilePicture;
    }

    /**
     * Passing an ad turns on the business-name and poster-name fallbacks; the no-argument overload
     * passes null, so it returns either the stored display name or an empty string.
     */
    public String getDisplayName(Ad ad) {
        return getDisplayNameOrContactPosterName(ad);
    }

    /**
     * Returns the raw field with no fallback, so it can be empty or null where getDisplayName(Ad)
     * would substitute another name.
     */
    public String getCurrentUserDisplayName() {
        return mDisplayName;
    }

    public String getDisplayName() {
        return getDisplayNameOrContactPosterName(null);
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Fallback order: a non-empty display name wins, then the business name, then the ad's poster
     * contact name. The last two apply only when an ad is given. Example: display name "",
     * business name "N/A" (skipped by the case-insensitive match), poster-name feature enabled,
     * contact name "Seller" gives "Seller".
     */
    private String getDisplayNameOrContactPosterName(Ad ad) {
        if (!StringUtils.isEmpty(mDisplayName)) {
            return mDisplayName;
        } else {
            // The business name is read twice through the getter; "n/a" in any letter case counts
            // as no business name.
            if (ad != null && !StringUtils.isEmpty(getCasBusinessName()) && !getCasBusinessName().equalsIgnoreCase("n/a")) {
                return getCasBusinessName();
            } else if (ad != null && AppConfig.getInstance().isPosterContactNameEnabled() && !StringUtils.isEmpty(ad.getPosterContactName())) {
                return ad.getPosterContactName();
            }
        }
        // Reached whenever no candidate qualifies, so callers get an empty string here, never
        // null.
        return "";
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getUserRegistrationDate() {
        return mUserRegistrationDate;
    }

    public void setUserRegistrationDate(String userRegistrationDate) {
        mUserRegistrationDate = userRegistrationDate;
    }

    public void setUserWebsite(String userWebsite) {
        mUserWebsite = userWebsite;
    }

    public String getUserWebsite() {
        return mUserWebsite;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public String getPrimaryContactEmail() {
        return mPrimaryContactEmail;
    }

    public void setPrimaryContactEmail(String primaryContactEmail) {
        mPrimaryContactEmail = primaryContactEmail;
    }

    public String getHashedUserEmail() {
        return mHashedUserEmail;
    }

    public void setHashedUserEmail(String hashedUserEmail) {
        mHashedUserEmail = hashedUserEmail;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public void setHashedUserId(String hashedUserId) {
        mHashedUserId = hashedUserId;
    }

    public String getRealHashedUserId() {
        return realHashedUserId;
    }

    public void setRealHashedUserId(String realHashedUserId) {
        this.realHashedUserId = realHashedUserId;
    }

    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }

    public void setHashedUserEmailHex(String hashedUserEmailHex) {
        mHashedUserEmailHex = hashedUserEmailHex;
    }

    public Integer getActiveAdCount() {
        return mActiveAdCount;
    }

    public void setActiveAdCount(Integer activeAdCount) {
        mActiveAdCount = activeAdCount;
    }

    /**
     * A null field and an explicit false both report false, so callers cannot tell an unset flag
     * from a negative one; the same holds for isP2pPaypalLinked and getEmailVerified.
     */
    public boolean getAcceptsPaypal() {
        return mAcceptsPaypal != null && Boolean.TRUE.equals(mAcceptsPaypal);
    }

    public void setAcceptsPaypal(Boolean acceptsPaypal) {
        mAcceptsPaypal = acceptsPaypal;
    }

    public boolean isP2pPaypalLinked() {
        return mP2pPaypalLinked != null && Boolean.TRUE.equals(mP2pPaypalLinked);
    }

    public void setP2pPaypalLinked(Boolean p2pPaypalLinked) {
        mP2pPaypalLinked = p2pPaypalLinked;
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public void setProfileImageUrl(String imageUrl) {
        mProfileImageUrl = imageUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserLastActivityDate() {
        return mUserLastActivityDate;
    }

    public void setUserLastActivityDate(String userLastActivityDate) {
        mUserLastActivityDate = userLastActivityDate;
    }

    public boolean getEmailVerified() {
        return mEmailVerified != null && Boolean.TRUE.equals(mEmailVerified);
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.mEmailVerified = emailVerified;
    }

    /**
     * Unlike the Boolean getters above, this returns the boxed value and may return null;
     * getSendUpsellEmail behaves the same way.
     */
    public Boolean getSendMarketingEmail() {
        return mSendMarketingEmail;
    }

    public void setSendMarketingEmail(Boolean sendMarketingEmail) {
        this.mSendMarketingEmail = sendMarketingEmail;
    }

    public Boolean getSendUpsellEmail() {
        return mSendUpsellEmail;
    }

    public void setSendUpsellEmail(Boolean sendUpsellEmail) {
        this.mSendUpsellEmail = sendUpsellEmail;
    }


    public String getDealerType() {
        return mDealerType;
    }

    public void setDealerType(String dealerType) {
        this.mDealerType = dealerType;
    }


    public String getCasBusinessName() {
        return mCasBusinessName;
    }

    public void setCasBusinessName(String casBusinessName) {
        this.mCasBusinessName = casBusinessName;
    }

    public Gender getGender() {
        return mGender;
    }

    public void setGender(Gender gender) {
        mGender = gender;
    }

    /**
     * Matching uses the exact constant name, so "FEMALE" gives FEMALE while "female" or "F" throw
     * IllegalArgumentException and become UNKNOWN. A null argument makes Enum.valueOf throw
     * NullPointerException, which the second catch also turns into UNKNOWN. The method therefore
     * never throws and never leaves the field null.
     */
    public void setGender(String gender) {
        try {
            mGender = Gender.valueOf(gender);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "setGender of '" + gender + "' is not valid; setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        } catch (Exception e) {
            Logger.e(TAG, "setGender failure (exception " + e.getClass().getSimpleName() + "); setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        }
    }

    public Integer getAgeRangeMax() {
        return mAgeRangeMax;
    }

    public void setAgeRangeMax(Integer mAgeRangeMax) {
        this.mAgeRangeMax = mAgeRangeMax;
    }

    public Integer getAgeRangeMin() {
        return mAgeRangeMin;
    }

    public void setAgeRangeMin(Integer mAgeRangeMin) {
        this.mAgeRangeMin = mAgeRangeMin;
    }

    public DeprecatedUserProfileFields getDeprecatedUserProfileFields() {
        return mDeprecatedUserProfileFields;
    }

    public void setDeprecatedUserProfileFields(DeprecatedUserProfileFields deprecatedUserProfileFields) {
        this.mDeprecatedUserProfileFields = deprecatedUserProfileFields;
    }

    public void setReadReceiptEnabled(boolean isEnabled) {
        mReadReceiptEnabled = isEnabled;
    }

    public boolean isReadReceiptEnabled() {
        return mReadReceiptEnabled;
    }

    public UserProfile() {
    }

    /**
     * A null display name is stored as an empty string, so the display-name checks see an empty
     * value rather than null; the two email flags are stored as given and may be null.
     */
    public UserProfile(String displayName, Boolean sendMarketingEmail, Boolean sendUpsellEmail) {
        mDisplayName = displayName == null ? "" : displayName;
        mSendMarketingEmail = sendMarketingEmail;
        mSendUpsellEmail = sendUpsellEmail;
    }

    public void setHistoricalAdCount(Integer mHistoricalAdCount) {
        this.mHistoricalAdCount = mHistoricalAdCount;
    }

    /**
     * Stored in mResponseRate, which getResponseRate reads; the setter and getter names differ.
     */
    public void setMessagingResponseRate(Integer mResponseRate) {
        this.mResponseRate = mResponseRate;
    }

    public void setAverageMessagingResponseTimeMS(Long mAverageResponseTimeMS) {
        this.mAverageMessagingResponseTimeMS = mAverageResponseTimeMS;
    }

    public void setBillingAddress(BillingAddress mBillingAddress) {
        this.mBillingAddress = mBillingAddress;
    }

    public String getUserResponseTimeText() {
        return mUserResponseTimeText;
    }

    public void setUserResponseTimeText(String userResponseTimeText) {
        this.mUserResponseTimeText = userResponseTimeText;
    }

    /**
     * A null source leaves the new profile with its field defaults instead of throwing. These
     * fields are not copied and keep their defaults: social providers, historical ad count,
     * response rate, average response time, business info, total reviews and average review score.
     * The deprecated fields and rating details objects are shared by reference with the source, so
     * changes to them show through both profiles.
     */
    public UserProfile(UserProfile from) {
        if (from == null) return;

        mUserId = from.mUserId;
        realUserId = from.realUserId;
        mHashedUserId = from.mHashedUserId;
        realHashedUserId = from.realHashedUserId;
        mDisplayName = from.mDisplayName;
        mNickName = from.mNickName;
        mPhoneNumber = from.mPhoneNumber;
        mUserRegistrationDate = from.mUserRegistrationDate;
        mUserWebsite = from.mUserWebsite;
        mUserEmail = from.mUserEmail;
        mPrimaryContactEmail = from.mPrimaryContactEmail;
        mHashedUserEmail = from.mHashedUserEmail;
        mHashedUserEmailHex = from.mHashedUserEmailHex;
        mActiveAdCount = from.mActiveAdCount;
        mAcceptsPaypal = from.mAcceptsPaypal;
        mP2pPaypalLinked = from.mP2pPaypalLinked;
        mUserLastActivityDate = from.mUserLastActivityDate;
        mEmailVerified = from.mEmailVerified;
        mSendMarketingEmail = from.mSendMarketingEmail;
        mSendUpsellEmail = from.mSendUpsellEmail;
        mDealerType = from.mDealerType;
        mCasBusinessName = from.mCasBusinessName;
        mProfileImageUrl = from.mProfileImageUrl;
        mLocalProfilePicture = from.mLocalProfilePicture;
        mUserPhotoEnabled = from.mUserPhotoEnabled;
        // The billing address is the one object duplicated through its own copy constructor, so
        // editing it on the copy leaves the source's address unchanged.
        if (from.mBillingAddress != null) {
            mBillingAddress = new BillingAddress(from.mBillingAddress);
        }
        mUserResponseTimeText = from.mUserResponseTimeText;
        mGender = from.mGender;
        mAgeRangeMax = from.mAgeRangeMax;
        mAgeRangeMin = from.mAgeRangeMin;
        mDeprecatedUserProfileFields = from.mDeprecatedUserProfileFields;
        mReadReceiptEnabled = from.mReadReceiptEnabled;
        mUserRatingDetails = from.mUserRatingDetails;
        mIsProfessional = from.mIsProfessional;
    }

    public void setUserAverageReviewScore(Float mUserAverageReviewScore) {
        this.mUserAverageReviewScore = mUserAverageReviewScore;
    }

    public Integer getTotalReviews() {
        return mTotalReviews;
    }

    public void setTotalReviews(Integer mTotalReviews) {
        this.mTotalReviews = mTotalReviews;
    }

    public Integer getResponseRate() {
        return mResponseRate;
    }

    public Long getAverageMessagingResponseTimeMS() {
        return mAverageMessagingResponseTimeMS;
    }

    public BillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public Uri getProfileImage() {
        String profileImageUrl = mLocalProfilePicture == null ? getProfileImageUrl() : mLocalProfilePicture;

        if (profileImageUrl != null) {
            return Uri.parse(profileImageUrl);
        }

        return null;
    }

    public boolean isUserPhotoEnabled() {
        return mUserPhotoEnabled;
    }

    public void setUserPhotoEnabled(boolean userPhotoEnabled) {
        this.mUserPhotoEnabled = userPhotoEnabled;
    }

    public void setUserRatingDetails(UserRatingDetails userRatingDetails) {
        mUserRatingDetails = userRatingDetails;
    }

    public UserRatingDetails getUserRatingDetails() {
        return mUserRatingDetails;
    }


    public String getRealUserId() {
        return realUserId;
    }

    public void setRealUserId(String realUserId) {
        this.realUserId = realUserId;
    }

    public void setIsProfessional(Boolean isProfessional) {
        this.mIsProfessional = isProfessional;
    }

    /**
     * Returns the boxed value, so null means the flag was never set, which is distinct from false.
     */
    public Boolean isProfessional() {
        return mIsProfessional;
    }

    public List<String> getSocialProviders() {
        return mSocialProviders;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getSocialProviders.
     */
    public void setSocialProviders(List<String> socialProviders) {
        mSocialProviders = socialProviders;
    }

    public Float getUserAverageReviewScore() {
        return mUserAverageReviewScore;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        mBusinessInfo = businessInfo;
    }

    public BusinessInfo getBusinessInfo() {
        return mBusinessInfo;
    }

    /**
     * Returns null when no business info has been set; otherwise it returns whatever the business
     * info reports as its logo URL, which may also be null.
     */
    public String getCasVipLogoURL() {
        if (mBusinessInfo != null) {
            return mBusinessInfo.getLogoUrl();
        }

        return null;
    }
}
