package com.ebay.app.common.events;

/** A tap on a link in a message: its text, the search parameters it carries and its tracking label. */
public class ClickableSpanEvent {
    private final String mSpanText;
    private final String mParameters;
    private final String mLabel;

    public ClickableSpanEvent(String spanText, String parameters, String label) {
        mSpanText = spanText;
        mParameters = parameters;
        mLabel = label;
    }

    public String getSpanText() {
        return mSpanText;
    }

    public String getParameters() {
        return mParameters;
    }

    public String getLabel() {
        return mLabel;
    }
}
