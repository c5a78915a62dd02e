// Stand-in for Prebid Mobile's org.prebid.mobile.Signals: the API frameworks a banner supports.
package org.prebid.mobile;

public final class Signals {
    private Signals() {
    }

    public static final class Api {
        private final int value;

        public Api(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Api(" + value + ")";
        }
    }
}
