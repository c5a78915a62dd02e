package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;
import com.ebay.app.common.models.ad.Ad;

import java.util.Map;

/**
 * Which contact buttons the bar shows for an ad: those of the contact methods its poster allows
 * (a call or SMS only with a number), Buy for a dealer's ad with a product page. The bar shows once
 * an active ad that is not the user's own has one of them.
 */
public class ContactButtonBarPresenter {
    protected final AdDetailsContactButtonBar view;

    public ContactButtonBarPresenter(AdDetailsContactButtonBar view) {
        this.view = view;
    }

    public void bindAd(Ad ad, Boolean ownAd) {
        view.setAd(ad);
        if (ad == null || Boolean.TRUE.equals(ownAd) || ad.belongsToSignedInUser() || !ad.isActive()) {
            view.setVisibility(View.GONE);
            return;
        }
        boolean chat = ad.isContactMethodEnabled(Ad.ContactMethod.CHAT);
        boolean email = ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL);
        boolean phone = ad.acceptsPhoneCalls();
        boolean sms = ad.isContactMethodEnabled(Ad.ContactMethod.SMS) && !TextUtils.isEmpty(ad.getPhoneNumber());
        boolean buy = ad.isCASAd() && !TextUtils.isEmpty(ad.getCasProductUrl());
        view.setChatVisible(chat);
        view.setEmailVisible(email);
        view.setPhoneVisible(phone);
        view.setSmsVisible(sms);
        view.setBuyVisible(buy);
        if (chat || email || phone || sms || buy) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** The ad with the contact methods learnt later. */
    public void bindAd(Ad ad, Boolean ownAd, Map<Ad.ContactMethod, Boolean> contactInfo) {
        if (ad != null && contactInfo != null) {
            ad.getContactMethods().putAll(contactInfo);
        }
        bindAd(ad, ownAd);
    }
}
