/*
 * Shows the shared ad details screen, with its ads read from the favourites ad repository instead.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.data.favorites.FavoriteAdRepository;

public class FavoritesAdDetailsActivity extends AdDetailsBaseActivity {
    @Override
    public AdRepository getRepository() {
        return FavoriteAdRepository.getInstance();
    }
}
