// Stand-in for the ThreatMetrix device-profiling module (a fraud-detection service that can't be had
// here): it keeps the org id it is started with and profiles nothing.
package com.ebay.threatMetrix;

import android.content.Context;

public class ThreatMetrixManager {
    private static final ThreatMetrixManager sInstance = new ThreatMetrixManager();
    private String mOrgId;

    public static ThreatMetrixManager getInstance() {
        return sInstance;
    }

    public synchronized void initialize(Context context, String orgId) {
        mOrgId = orgId;
    }
}
