// Stand-in for Prebid Mobile's org.prebid.mobile.OnCompleteListener (the listener of fetchDemand).
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
