/*
 * Builds a UserProfile from a PAPI profile by copying each field through a setter. It turns the
 * gender enum into its name and the nested billing address into a BillingAddress. Unlike the CAPI
 * mapper, it sets the historical ad count, the messaging response figures and the social
 * providers. It leaves out the website, the primary contact email, the marketing and upsell email
 * flags and the dealer type.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.raw.RawPapiBillingAddress;
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile;

/**
 * Maps a PAPI user profile to the app's UserProfile.
 */
public class PapiUserProfileMapper implements EntityMapper<UserProfile, RawPapiUserProfile> {

    @Override
    public UserProfile mapFromRaw(RawPapiUserProfile raw) {
        // A new profile on each call, so fields not copied here keep the values UserProfile starts
        // with.
        UserProfile profile = new UserProfile();
        profile.setUserId(raw.getUserId());
        profile.setDisplayName(raw.getDisplayName());
        profile.setNickName(raw.getNickname());
        profile.setPhoneNumber(raw.getPhoneNumber());
        profile.setUserRegistrationDate(raw.getRegistrationDate());
        profile.setUserEmail(raw.getEmail());
        profile.setHashedUserEmail(raw.getHashedEmail());
        profile.setHashedUserEmailHex(raw.getHashedEmailHex());
        profile.setHashedUserId(raw.getHashedUserId());
        profile.setActiveAdCount(raw.getUserActiveAdCount());
        profile.setHistoricalAdCount(raw.mUserHistoricalAdCount);
        profile.setAcceptsPaypal(raw.getAcceptsPaypal());
        profile.setP2pPaypalLinked(raw.isP2pPaypalLinked());
        profile.setProfileImageUrl(raw.getProfilePhotoUrl());
        profile.setUserPhotoEnabled(raw.getProfilePhotoEnabled());
        profile.setUserLastActivityDate(raw.getLatestActivityDate());
        profile.setEmailVerified(raw.getEmailVerified());
        profile.setUserResponseTimeText(raw.getAverageMessagingResponseTime());
        // The getter's response time goes to the text setter, while the millisecond value is read
        // from its own field.
        profile.setAverageMessagingResponseTimeMS(raw.mAverageMessagingResponseTimeMS);
        profile.setMessagingResponseRate(raw.mMessagingResponseRate);
        profile.setSocialProviders(raw.mSocialProviders);
        // A missing gender leaves the profile's gender unset. Otherwise the enum constant's name()
        // string is stored.
        if (raw.getGender() != null) {
            profile.setGender(raw.getGender().name());
        }
        RawPapiBillingAddress address = raw.getBillingAddress();
        // As in the CAPI mapper, no billing address is set when PAPI sends none.
        if (address != null) {
            profile.setBillingAddress(new BillingAddress(address.street, address.additionalDeliveryInfo, address.city,
                    address.state, address.zipCode, address.country));
        }
        return profile;
    }
}
