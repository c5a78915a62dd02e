// Stand-in for Prebid Mobile's org.prebid.mobile.BannerBaseAdUnit (prebid-mobile-sdk, not served here).
package org.prebid.mobile;

import java.util.List;

public abstract class BannerBaseAdUnit {
    private Parameters parameters;

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static class Parameters {
        private List<Signals.Api> api;

        public List<Signals.Api> getApi() {
            return api;
        }

        public void setApi(List<Signals.Api> api) {
            this.api = api;
        }
    }
}
