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

    /** The radial search screen was opened. */
    public void onRadialSearchLaunched() {
        new com.ebay.app.common.analytics.AnalyticsTracker().sendEvent("RadialSearchBegin");
    }
}
