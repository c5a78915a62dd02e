package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsHeader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.data.favorites.FavoriteAdRepository;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.favorites.managers.FavoritesManager;

import java.util.List;

/**
 * The header of an ad's details: its title, the favourite star (not on the user's own ads nor on a
 * preview), a note on a pending ad, and the partner tag of a partner's ad.
 */
public class HeaderPresenter {
    protected final AdDetailsHeader view;

    public HeaderPresenter(AdDetailsHeader view) {
        this.view = view;
    }

    public void updateHeader(Ad ad, PageType pageType) {
        if (ad == null) {
            return;
        }
        view.setTitle(ad.getTitle());
        if (pageType != PageType.VIP || ad.belongsToSignedInUser()) {
            view.hideFavoritesToggle();
        } else {
            view.setFavoritesToggle(ad);
        }
        if (ad.isDelayed()) {
            view.setInLineNote(R.string.AdPendingNote, 0, R.color.textSecondaryLightBackground);
        } else {
            view.hideNote();
        }
        updatePartnerTag(ad);
        view.setVisibility(View.VISIBLE);
    }

    protected void updatePartnerTag(Ad ad) {
        if (ad.isTreebayAd()) {
            view.setPartnerLabel(R.string.PartnerEbay);
        } else {
            view.hidePartnerTag();
        }
    }

    public void toggleFavorite(Ad ad) {
        boolean starred = FavoritesManager.getInstance().toggleFavorite(ad);
        // the star follows the favourites once the server answered (a change it refused is taken back)
        FavoriteAdRepository.getInstance().addAdUpdatedListener(new AdRepository.AdUpdatedListener.Adapter() {
            @Override
            public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
                onAdRemoved(ad);
            }

            @Override
            public void onAdRemoved(Ad changed) {
                FavoriteAdRepository.getInstance().removeAdUpdatedListener(this);
                view.setFavoritesToggle(ad);
            }
        });
        view.animateFavoritesToggle();
        if (starred) {
            view.engageApptentive("favorite_ad");
        }
        view.refreshOptionsMenu();
    }
}
