// Stand-in for the maker's Liberty module's LibertyManager (not in the tree, not served): the app asks it to
// initialize the sponsored-ads SDK at start and to start its session when a screen with sponsored ads opens; here it
// only records that it was asked.
package com.ebay.liberty;

/** Starts the sponsored-ads SDK (Liberty) once per process. */
public class LibertyManager {
    private boolean mInitialized;
    private boolean mStarted;

    public synchronized void initialize() {
        mInitialized = true;
    }

    /** A screen that shows sponsored ads opened: the SDK's session starts. */
    public synchronized void start() {
        mStarted = true;
    }
}
