/*
 * Builds a UserProfile from a CAPI profile by copying fields one by one, then adds a billing
 * address and a business logo when they are present. The logo size comes from AppConfig. That size
 * picks the picture in RawCapiUserLogos.getPictureByType and then the link inside that picture.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.BusinessInfo;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.raw.RawBillingAddress;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawUserPicture;
import com.ebay.app.userAccount.models.raw.RawUserPictureLink;

/**
 * Maps a CAPI user profile to the app's UserProfile. The merchant logo of the configured size, if any, becomes
 * the business info.
 */
public class CapiUserProfileMapper implements EntityMapper<UserProfile, RawCapiUserProfile> {

    @Override
    public UserProfile mapFromRaw(RawCapiUserProfile raw) {
        // A new profile on each call, so any field not set below keeps the value UserProfile
        // starts with.
        UserProfile profile = new UserProfile();
        profile.setUserId(raw.getUserId());
        profile.setDisplayName(raw.getDisplayName());
        // Some values are read through getters and others straight from fields. In both cases they
        // are copied as given, nulls included.
        profile.setNickName(raw.mNickName);
        profile.setPhoneNumber(raw.getPhoneNumber());
        profile.setUserRegistrationDate(raw.getUserRegistrationDate());
        profile.setUserWebsite(raw.getUserWebsite());
        profile.setUserEmail(raw.mUserEmail);
        profile.setPrimaryContactEmail(raw.mPrimaryContactEmail);
        profile.setHashedUserEmail(raw.getHashedUserEmail());
        profile.setHashedUserEmailHex(raw.getHashedUserEmailHex());
        profile.setHashedUserId(raw.getHashedUserId());
        profile.setActiveAdCount(raw.mActiveAdCount);
        profile.setAcceptsPaypal(raw.mAcceptsPaypal);
        profile.setP2pPaypalLinked(raw.mP2pPaypalLinked);
        profile.setProfileImageUrl(raw.mProfileImageUrl);
        profile.setUserLastActivityDate(raw.mUserLastActivityDate);
        profile.setEmailVerified(raw.mEmailVerified);
        profile.setSendMarketingEmail(raw.mSendMarketingEmail);
        profile.setSendUpsellEmail(raw.mSendUpsellEmail);
        profile.setDealerType(raw.mDealerType);
        profile.setCasBusinessName(raw.mCasBusinessName);
        profile.setReadReceiptEnabled(raw.mReadIndicatorEnabled);
        profile.setUserResponseTimeText(raw.mUserResponseTimeText);
        profile.setUserAverageReviewScore(raw.mAverageReviewScore);
        profile.setTotalReviews(raw.mTotalReviews);
        profile.setUserPhotoEnabled(raw.isUserPhotoEnabled());
        RawBillingAddress address = raw.mBillingAddress;
        // Without a billing-address element the profile gets no address at all, rather than one
        // with six null fields.
        if (address != null) {
            profile.setBillingAddress(new BillingAddress(address.street, address.additionalDeliveryInfo, address.city,
                    address.state, address.zipCode, address.country));
        }
        String logoSize = AppConfig.getInstance().getMerchantLogoSize();
        // A profile without logos skips the lookup. getPictureByType also returns null when the
        // size is null, so logo is null in that case too.
        RawUserPicture logo = raw.mRawUserLogos != null ? raw.mRawUserLogos.getPictureByType(logoSize) : null;
        if (logo != null) {
            // The chosen picture may have no link of this size, so no business info is set; for
            // example, a picture found by its type whose links all have other sizes. If several
            // links match, each overwrites the one before, so the last one wins.
            for (RawUserPictureLink link : logo.mRawUserPictureLinks) {
                // logoSize is not null here, because a null size leaves logo null above.
                if (logoSize.equals(link.getSize())) {
                    profile.setBusinessInfo(new BusinessInfo(link.getUrl()));
                }
            }
        }
        return profile;
    }
}
