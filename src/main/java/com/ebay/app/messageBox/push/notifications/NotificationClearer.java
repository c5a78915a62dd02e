package com.ebay.app.messageBox.push.notifications;

/** Clears the chat notifications once the user sees the message box. */
public class NotificationClearer {

    public void clearNotifications() {
        new MessageBoxPushNotifier().dismissAll();
    }
}
