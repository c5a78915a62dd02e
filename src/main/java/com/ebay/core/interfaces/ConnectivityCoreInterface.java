package com.ebay.core.interfaces;

/** Whether the device is online, as a module asks the app. */
public interface ConnectivityCoreInterface {
    boolean isNetworkAvailable();
}
