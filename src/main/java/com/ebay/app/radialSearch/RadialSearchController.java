package com.ebay.app.radialSearch;

import javax.inject.Inject;

/** Whether searches use the radial (distance) search. */
public class RadialSearchController {
    private final RadialSearchRepository mRepository;

    @Inject
    public RadialSearchController(RadialSearchRepository repository) {
        mRepository = repository;
    }

    public boolean isEnabled() {
        return mRepository.isRadialSearchEnabled();
    }
}
