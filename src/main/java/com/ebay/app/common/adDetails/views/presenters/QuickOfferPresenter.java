package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;

import java.util.Map;

/**
 * Which actions the quick offer bar shows for an ad: an active ad of another user whose poster takes
 * chats gets the bar; with an asking price it offers to make an offer, without one to ask a question.
 * The contact buttons stay with the contact bar under it.
 */
public class QuickOfferPresenter {
    private final QuickOfferView view;

    public QuickOfferPresenter(QuickOfferView view) {
        this.view = view;
    }

    public void updateQuickOffer(Ad ad, boolean isOwnAd) {
        if (ad == null || isOwnAd || ad.belongsToSignedInUser() || !ad.isActive()
                || !ad.isContactMethodEnabled(Ad.ContactMethod.CHAT)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setContactButtonsVisible(false);
        view.setIllTakeItVisible(false);
        if (TextUtils.isEmpty(ad.getPriceValue())) {
            view.showAskQuestionButton();
        } else {
            view.hideAskQuestionButton();
            view.setCurrencySymbol(ad.getCurrencySymbol());
            view.setMakeOfferVisible(true);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** The ad with the contact methods learnt later. */
    public void handleContactOptions(Ad ad, boolean isOwnAd, Map<Ad.ContactMethod, Boolean> options) {
        if (ad != null && options != null) {
            ad.getContactMethods().putAll(options);
        }
        updateQuickOffer(ad, isOwnAd);
    }

    public interface QuickOfferView {
        void setVisibility(int visibility);

        void setContactButtonsVisible(boolean visible);

        void setChatButtonEnabled(boolean chatButtonEnabled);

        void setSmsButtonEnabled(boolean smsButtonEnabled);

        void setPhoneButtonEnabled(boolean phoneButtonEnabled);

        void setIllTakeItVisible(boolean illTakeItVisible);

        void setMakeOfferVisible(boolean makeOfferVisible);

        void showAskQuestionButton();

        void hideAskQuestionButton();

        void setCurrencySymbol(String currencySymbol);
    }
}
