package com.ebay.app.common.push;

/** Whether push messages are shown to the user. */
public interface PushSettings {
    boolean isEnabled();
}
