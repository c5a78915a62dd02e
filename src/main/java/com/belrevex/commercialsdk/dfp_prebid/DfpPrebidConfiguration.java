package com.belrevex.commercialsdk.dfp_prebid;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.dfp.DfpConfiguration;

/** A DFP slot whose request may carry Prebid bids. */
public class DfpPrebidConfiguration extends DfpConfiguration {
    @Override
    public SponsoredAdType getAdType() {
        return SponsoredAdType.DFP_WITH_PREBID;
    }
}
