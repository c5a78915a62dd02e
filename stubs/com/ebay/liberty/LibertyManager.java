// Stand-in for the maker's Liberty module's LibertyManager (not in the tree, not served): the app asks it to
// initialize the sponsored-ads SDK at start; here it only records that it was asked.
package com.ebay.liberty;

/** Starts the sponsored-ads SDK (Liberty) once per process. */
public class LibertyManager {
    private boolean mInitialized;

    public synchronized void initialize() {
        mInitialized = true;
    }
}
