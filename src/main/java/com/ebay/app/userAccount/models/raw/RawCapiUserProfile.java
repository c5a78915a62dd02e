/*
 * Receives a user profile that Simple XML parses from a user-profile element, with each public
 * field bound to one optional child element in the user namespace. Because every element is
 * optional, a missing element leaves an object field null and the one primitive field false.
 * Callers read the result either through the public fields or through the few getters. The getters
 * return the stored values unchanged, except isUserPhotoEnabled, which applies a default.
 * setDisplayName is the only mutator besides the public fields.
 */
package com.ebay.app.userAccount.models.raw;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip elements and attributes in the response that have no
 * matching field, instead of failing.
 */
@Root(name = "user-profile", strict = false)
@Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
public class RawCapiUserProfile {

    @Element(name = "accepts-paypal", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mAcceptsPaypal;

    @Element(name = "average-review-score", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Float mAverageReviewScore;

    @Element(name = "billing-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawBillingAddress mBillingAddress;

    @Element(name = "dealer-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @Path("dealer-information")
    public String mCasBusinessName;

    @Element(name = "dealer-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @Path("dealer-information")
    public String mDealerType;

    @Element(name = "user-display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mDisplayName;

    @Element(name = "user-email-verified", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mEmailVerified;

    @Element(name = "hashed-user-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mHashedUserEmail;

    @Element(name = "hashed-user-email-hex", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mHashedUserEmailHex;

    @Element(name = "hashed-user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mHashedUserId;

    @Element(name = "user-nickname", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mNickName;

    @Element(name = "p2p-paypal-linked", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mP2pPaypalLinked;

    @Element(name = "user-phone-number", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mPhoneNumber;

    /**
     * Pictures use a separate picture namespace with the pic prefix. Each picture child inside
     * pictures becomes one RawUserPicture, and a missing pictures element leaves the list null
     * rather than empty.
     */
    @ElementList(name = "pictures", entry = "picture", required = false)
    @Namespace(prefix = "pic", reference = "http://www.belrevex.com/schema/picture/v1")
    public List<RawUserPicture> mPictures;

    @Element(name = "primary-contact-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mPrimaryContactEmail;

    @Element(name = "user-photo-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mProfileImageUrl;

    @Element(name = "user-logos", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawCapiUserLogos mRawUserLogos;

    /**
     * Unlike the Boolean fields around it, this is a primitive, so an absent
     * read-indicator-enabled element reads as false and cannot be told apart from an explicit
     * false.
     */
    @Element(name = "read-indicator-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean mReadIndicatorEnabled;

    @Element(name = "send-marketing-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mSendMarketingEmail;

    @Element(name = "send-upsell-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mSendUpsellEmail;

    /**
     * Counts stay null when their element is absent, so they must be checked before unboxing.
     */
    @Element(name = "total-reviews", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer mTotalReviews;

    @Element(name = "user-active-ad-count", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer mActiveAdCount;

    @Element(name = "user-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserEmail;

    @ElementList(name = "user-external-references", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawUserExternalReference> mUserExternalReferences;

    @Element(name = "user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserId;

    @Element(name = "user-responsiveness", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserResponseTimeText;

    /**
     * Dates are kept as the raw strings from the response; no parsing happens here.
     */
    @Element(name = "user-latest-activity-date", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserLastActivityDate;

    @Element(name = "user-photo-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mUserPhotoEnabled;

    @Element(name = "user-registration-date", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserRegistrationDate;

    @Element(name = "user-website-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserWebsite;

    /**
     * No-argument constructor that the XML parser can use before it fills the fields.
     */
    public RawCapiUserProfile() { }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getHashedUserEmail() {
        return mHashedUserEmail;
    }

    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public List<RawUserPicture> getPictures() {
        return mPictures;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserRegistrationDate() {
        return mUserRegistrationDate;
    }

    public String getUserWebsite() {
        return mUserWebsite;
    }

    /**
     * Treats a missing flag as enabled: null gives true and TRUE gives true, so only an explicit
     * FALSE gives false.
     */
    public boolean isUserPhotoEnabled() {
        return (mUserPhotoEnabled == null || mUserPhotoEnabled);
    }

    /**
     * Overwrites only the parsed display name; the other fields keep their parsed values.
     */
    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

}
