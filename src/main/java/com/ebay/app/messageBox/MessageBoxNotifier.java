package com.ebay.app.messageBox;

import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier;

/**
 * The message box's notifications as a whole.
 */
public class MessageBoxNotifier {

    public void clearNotifications() {
        new MessageBoxPushNotifier().clearAll();
    }
}
