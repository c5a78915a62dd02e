package com.ebay.app.events.tooltips.triggers;

/** A tooltip of the app: its text, and the key under which its showing is remembered. */
public abstract class TooltipTrigger {
    public abstract String getKey();

    public abstract int getTextResId();
}
