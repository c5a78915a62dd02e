// Stand-in for Prebid Mobile's SdkInitializationListener (the listener of PrebidMobile.initializeSdk).
package org.prebid.mobile;

public interface SdkInitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
