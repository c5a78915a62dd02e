// Stand-in for Prebid Mobile's org.prebid.mobile.rendering.listeners.SdkInitializationListener (the listener of
// PrebidMobile.initializeSdk).
package org.prebid.mobile.rendering.listeners;

import org.prebid.mobile.api.data.InitializationStatus;

public interface SdkInitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
