package com.ebay.app.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Shows the seller's ad menu items that fit the ad's state (activate, deactivate, pay to activate). */
public class AdMenuHelper {
    public static void updateMenu(Ad ad, Menu menu) {
        setVisible(menu, R.id.ActivateAd, ad != null && ad.getStatus() == Ad.AdStatus.PAUSED);
        setVisible(menu, R.id.DeactivateAd, ad != null && ad.isActive());
        setVisible(menu, R.id.PayToActivateAd, ad != null && ad.isPayable());
    }

    private static void setVisible(Menu menu, int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
