package com.ebay.app.messageBox;

/**
 * Whether a chat can open straight away or the display name screen comes first: enabled while the user
 * still has to give the display name the chat shows the other party.
 */
public class ChatEnabledChecker extends MessageBoxFeatureCheck {

    public boolean isEnabled() {
        return isDisplayNameRequired();
    }
}
