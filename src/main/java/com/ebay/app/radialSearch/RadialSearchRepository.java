/*
 * Reads from AppConfig whether radial search is on. Reads and writes the user's chosen
 * RadialSearchPreference, which is kept inside the RadialSearchPreferences cache that StateUtils
 * holds.
 */
package com.ebay.app.radialSearch;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.radialSearch.models.RadialSearchPreference;
import com.ebay.app.radialSearch.models.RadialSearchPreferences;

import javax.inject.Inject;

/** The user's radial-search choice, kept in StateUtils' cache. */
public class RadialSearchRepository {
    @Inject
    public RadialSearchRepository() {
    }

    public boolean isRadialSearchEnabled() {
        return AppConfig.getInstance().isRadialSearchEnabled();
    }

    public RadialSearchPreference getPreference() {
        return new StateUtils().getRadialSearchPrefCache().getPreference();
    }

    public void setPreference(RadialSearchPreference preference) {
        // This is a read-modify-write: the whole cache object is fetched, its single preference is
        // replaced, and the object is written back.
        RadialSearchPreferences preferences = new StateUtils().getRadialSearchPrefCache();
        preferences.setPreference(preference);
        new StateUtils().setRadialSearchPrefCache(preferences);
    }
}
