package com.ebay.app.radialSearch;

import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.radialSearch.models.RadialSearchPreference;

import java.util.Locale;

import javax.inject.Inject;

/** Labels of radial searches: an address cut to a length, with the distance (km) searched around it. */
public class RadialSearchHelper {
    private final RadialSearchRepository mRepository;

    @Inject
    public RadialSearchHelper(RadialSearchRepository repository) {
        mRepository = repository;
    }

    /** The address, cut to maxLength characters with "…" at the end when longer. */
    public String formatAddress(String address, int maxLength) {
        return address.length() <= maxLength ? address : address.substring(0, Math.max(0, maxLength - 1)) + "…";
    }

    /** "&lt;distance&gt; km · &lt;address&gt;"; throws NumberFormatException when maxDistance is no whole number. */
    public String formatAddress(String address, String maxDistance, int maxLength) {
        return String.format(Locale.getDefault(), "%d km · %s", Integer.parseInt(maxDistance), formatAddress(address, maxLength));
    }

    /** The label of the user's radial search: its location's name, or its address with distance; null for none. */
    public String getLabel(int maxLength) {
        RadialSearchPreference preference = mRepository.getPreference();
        if (preference == null) return null;
        if (preference.isLocationSearch()) {
            return formatAddress(ActivityUtils.formatLocationName(preference.getLocationId()), maxLength);
        }
        return formatAddress(preference.getAddress(), String.valueOf(preference.getDistance()), maxLength);
    }
}
