/*
 * Holds a user profile exchanged as JSON, with each field bound by @SerializedName to a key of the
 * profile document. It is filled in two ways. Gson populates it through the no-argument
 * constructor when reading a response, and the map constructor builds a partial profile holding
 * only the changed fields for an update. The getters for flags and for the active ad count replace
 * null with false or zero, while the other getters return null for absent keys. Gender strings
 * pass through setGender, which falls back to UNKNOWN rather than throwing.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RawPapiUserProfile {

    /**
     * Log tag for the messages written by setGender.
     */
    private static final String TAG = Logger.getTag(RawPapiUserProfile.class);

    /**
     * Gender values in JSON must be the exact upper-case names; Gson leaves the field null for any
     * other string.
     */
    public enum Gender {
        @SerializedName("MALE")
        MALE,
        @SerializedName("FEMALE")
        FEMALE,
        @SerializedName("UNKNOWN")
        UNKNOWN
    }

    @SerializedName("acceptsPaypal")
    public Boolean mAcceptsPaypal;

    @SerializedName("ageRange")
    public RawPapiAgeRange mAgeRange;

    /**
     * The response time appears both as text and, in the next field, as milliseconds; neither is
     * derived from the other here.
     */
    @SerializedName("averageMessagingResponseTime")
    public String mAverageMessagingResponseTime;

    @SerializedName("avgMessagingResponseTimeMS")
    public Long mAverageMessagingResponseTimeMS;

    @SerializedName("billingAddress")
    public RawPapiBillingAddress mBillingAddress;

    @SerializedName("businessInfo")
    public RawPapiBusinessInfo mBusinessInfo;

    @SerializedName("displayName")
    public String mDisplayName;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("emailOptIns")
    public RawPapiEmailOptIns mEmailOptIns;

    @SerializedName("emailVerified")
    public Boolean mEmailVerified;

    @SerializedName("gender")
    public Gender mGender;

    @SerializedName("hashedEmail")
    public String mHashedEmail;

    @SerializedName("hashedEmailHex")
    public String mHashedEmailHex;

    @SerializedName("hashedUserId")
    public String mHashedUserId;

    @SerializedName("latestActivityDate")
    public String mLatestActivityDate;

    @SerializedName("messagingResponseRate")
    public Integer mMessagingResponseRate;

    @SerializedName("nickname")
    public String mNickname;

    @SerializedName("paypalP2PLinked")
    public Boolean mP2pPaypalLinked;

    @SerializedName("phoneNumber")
    public String mPhoneNumber;

    @SerializedName("postcode")
    public String mPostcode;

    @SerializedName("profilePhotoEnabled")
    public Boolean mProfilePhotoEnabled;

    @SerializedName("profilePhotoUrl")
    public String mProfilePhotoUrl;

    @SerializedName("registrationDate")
    public String mRegistrationDate;

    @SerializedName("socialProviders")
    public List<String> mSocialProviders;

    @SerializedName("userActiveAdCount")
    public Integer mUserActiveAdCount;

    @SerializedName("userHistoricalAdCount")
    public Integer mUserHistoricalAdCount;

    @SerializedName("userId")
    public String mUserId;

    /**
     * No-argument constructor used when Gson creates the object from JSON; every field starts
     * null.
     */
    public RawPapiUserProfile() {}

    /**
     * Declared Boolean but never returns null: a missing acceptsPaypal key reads as false. The
     * other flag getters follow the same rule.
     */
    public Boolean getAcceptsPaypal() {
        return mAcceptsPaypal != null ? mAcceptsPaypal : false;
    }

    public RawPapiAgeRange getAgeRange() {
        return mAgeRange;
    }

    public String getAverageMessagingResponseTime() {
        return mAverageMessagingResponseTime;
    }

    public RawPapiBillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public RawPapiEmailOptIns getEmailOptIns() {
        return mEmailOptIns;
    }

    public Boolean getEmailVerified() {
        return mEmailVerified != null ? mEmailVerified : false;
    }

    public Gender getGender() {
        return mGender;

    }

    public String getHashedEmail() {
        return mHashedEmail;
    }

    public String getHashedEmailHex() {
        return mHashedEmailHex;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public String getLatestActivityDate() {
        return mLatestActivityDate;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public Boolean getProfilePhotoEnabled() {
        return mProfilePhotoEnabled != null ? mProfilePhotoEnabled : false;
    }

    public String getProfilePhotoUrl() {
        return mProfilePhotoUrl;
    }

    public String getRegistrationDate() {
        return mRegistrationDate;
    }

    /**
     * A missing active ad count reads as 0 instead of null.
     */
    public int getUserActiveAdCount() {
        return mUserActiveAdCount != null ? mUserActiveAdCount : 0;
    }

    public String getUserId() {
        return mUserId;
    }

    public Boolean isP2pPaypalLinked() {
        return mP2pPaypalLinked != null ? mP2pPaypalLinked : false;
    }

    /**
     * Converts a name through Gender.valueOf, which matches case-sensitively. For example,
     * "FEMALE" gives FEMALE, while "female" throws IllegalArgumentException and is logged and
     * stored as UNKNOWN. A null name makes valueOf throw NullPointerException, which the second
     * catch also turns into UNKNOWN, so this method always leaves a non-null gender.
     */
    public void setGender(String genderName) {
        try {
            mGender = Gender.valueOf(genderName);
        }
        catch (IllegalArgumentException e) {
            Logger.e(TAG, "setGender of \'" + genderName + "\' is not valid; setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        }
        catch (Exception e) {
            Logger.e(TAG, "setGender failure (exception " + e.getClass().getSimpleName() + "); " +
                    "setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        }
    }

    /**
     * Builds an update profile from changed fields keyed like the edit body. Only
     * UserBillingAddress, UserDisplayName, UserPhotoEnabled and UserGender are read; other keys
     * are ignored, and every field not set here stays null.
     */
    public RawPapiUserProfile(Map<String, Object> changes) {
        for (String field : changes.keySet()) {
            switch (field) {
                case "UserBillingAddress":
                    BillingAddress billingAddress = (BillingAddress) changes.get(field);
                    // A null address in the map leaves the billing address null instead of
                    // failing.
                    if (billingAddress != null) {
                        mBillingAddress = new RawPapiBillingAddress(
                                billingAddress.getStreet(),
                                billingAddress.getAdditionalDeliveryInfo(),
                                billingAddress.getCity(),
                                billingAddress.getState(),
                                billingAddress.getZipCode(),
                                billingAddress.getCountry()
                        );
                    }
                    break;
                case "UserDisplayName":
                    mDisplayName = (String) changes.get(field);
                    break;
                case "UserPhotoEnabled":
                    // The value is cast to Boolean, so a null value is stored as null;
                    // getProfilePhotoEnabled will then report false.
                    mProfilePhotoEnabled = (Boolean) changes.get(field);
                    break;
                case "UserGender":
                    // The model gender crosses over by constant name, so a UserProfile.Gender
                    // constant whose name is not MALE, FEMALE or UNKNOWN ends up as UNKNOWN. A
                    // null gender leaves the field null.
                    UserProfile.Gender gender = (UserProfile.Gender) changes.get(field);
                    if (gender != null) {
                        setGender(gender.name());
                    }
                    break;
            }
        }
    }

}
