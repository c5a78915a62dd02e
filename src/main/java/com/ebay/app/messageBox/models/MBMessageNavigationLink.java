package com.ebay.app.messageBox.models;

import java.util.Map;

/**
 * A span of a chat message's text that leads somewhere in the app: its start and end, what it leads to and the
 * parameters of the target.
 */
public class MBMessageNavigationLink {
    private final int mStart;
    private final int mEnd;
    private final String mType;
    private final Map<String, String> mParameters;

    public MBMessageNavigationLink(int start, int end, String type, Map<String, String> parameters) {
        mStart = start;
        mEnd = end;
        mType = type;
        mParameters = parameters;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }
}
