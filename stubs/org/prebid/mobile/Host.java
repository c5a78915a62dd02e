// Stand-in for Prebid Mobile's org.prebid.mobile.Host (prebid-mobile-sdk, not served here).
package org.prebid.mobile;

public enum Host {
    RUBICON("https://prebid-server.rubiconproject.com/openrtb2/auction"),
    APPNEXUS("https://prebid.adnxs.com/pbs/v1/openrtb2/auction"),
    CUSTOM("");

    private String hostUrl;

    Host(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    /**
     * Changes any host here; the SDK changes only CUSTOM.
     */
    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}
