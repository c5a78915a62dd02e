package com.ebay.app.events.tooltips.triggers;

import com.ebay.app.R;

/** The tooltip on the home feed's location. */
public class LocationTooltipTrigger extends TooltipTrigger {
    @Override
    public String getKey() {
        return "homeLocationTooltip";
    }

    @Override
    public int getTextResId() {
        return R.string.home_location_tooltip;
    }
}
