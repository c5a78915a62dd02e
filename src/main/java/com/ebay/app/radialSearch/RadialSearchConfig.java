package com.ebay.app.radialSearch;

import com.ebay.app.radialSearch.models.RadialSearchPreference;

import javax.inject.Inject;

/** Radial search as the site configures it, with the user's current choice. */
public class RadialSearchConfig {
    private final RadialSearchRepository mRepository;

    @Inject
    public RadialSearchConfig(RadialSearchRepository repository) {
        mRepository = repository;
    }

    public RadialSearchPreference getRadialSearchPreference() {
        return mRepository.isRadialSearchEnabled() ? mRepository.getPreference() : null;
    }
}
