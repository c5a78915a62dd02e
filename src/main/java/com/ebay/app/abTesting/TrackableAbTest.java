package com.ebay.app.abTesting;

/** An A/B test that analytics reports: its label, its page-type group (ptg), and whether the user is in a group. */
public interface TrackableAbTest {
    String abLabel();

    String getPtg();

    boolean isInAnyTestGroup();
}
