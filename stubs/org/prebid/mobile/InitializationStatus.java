// Stand-in for Prebid Mobile's org.prebid.mobile.api.data.InitializationStatus (passed to initializeSdk's listener).
package org.prebid.mobile;

public enum InitializationStatus {
    SUCCEEDED, FAILED;

    private String description;

    public String getDescription() {
        return description;
    }

    InitializationStatus withDescription(String description) {
        this.description = description;
        return this;
    }
}
