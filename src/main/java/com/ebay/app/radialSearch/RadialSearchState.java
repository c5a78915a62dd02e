package com.ebay.app.radialSearch;

import com.ebay.app.radialSearch.models.RadialSearchPreference;

import javax.inject.Inject;

/** Where the radial search the user chose is centred: null while radial search is off or nothing is chosen. */
public class RadialSearchState {
    private final RadialSearchRepository mRepository;

    @Inject
    public RadialSearchState(RadialSearchRepository repository) {
        mRepository = repository;
    }

    public RadialSearchPreference getLocation() {
        return mRepository.isRadialSearchEnabled() ? mRepository.getPreference() : null;
    }
}
