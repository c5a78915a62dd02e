package com.ebay.app.events.tooltips.triggers;

import com.ebay.app.R;

/** The tooltip on the home feed's header. */
public class HeaderTooltipTrigger extends TooltipTrigger {
    @Override
    public String getKey() {
        return "homeHeaderTooltip";
    }

    @Override
    public int getTextResId() {
        return R.string.home_header_tooltip;
    }
}
