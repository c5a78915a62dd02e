package com.ebay.app.radialSearch;

import com.ebay.app.radialSearch.models.LatLong;
import com.ebay.app.radialSearch.models.RadialSearchPreference;

import javax.inject.Inject;

/** Radial search as the site configures it, with the user's current choice. */
public class RadialSearchConfig {
    private final RadialSearchRepository mRepository;

    @Inject
    public RadialSearchConfig(RadialSearchRepository repository) {
        mRepository = repository;
    }

    /** Where a radial search is centred before the user picks a place: Toronto, the site's largest city. */
    public LatLong getDefaultLocation() {
        return new LatLong(43.6532, -79.3832);
    }

    public boolean isRadialSearchEnabled() {
        return mRepository.isRadialSearchEnabled();
    }

    public RadialSearchPreference getRadialSearchPreference() {
        return mRepository.isRadialSearchEnabled() ? mRepository.getPreference() : null;
    }
}
