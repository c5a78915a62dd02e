// Stand-in for Prebid Mobile's org.prebid.mobile.api.data.InitializationStatus (passed to initializeSdk's listener).
package org.prebid.mobile.api.data;

public enum InitializationStatus {
    SUCCEEDED, FAILED;

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
