package com.ebay.app.messageBox;

import android.preference.PreferenceManager;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.core.profile.ProfileRepository;

/**
 * What the message box asks of the user before a chat.
 */
public class MessageBoxFeatureCheck {

    /**
     * The display name screen comes first while the user has no display name and has not been
     * shown that screen yet.
     */
    public boolean isDisplayNameRequired() {
        String displayName = ProfileRepository.getInstance().getDisplayName();
        boolean promptShown = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
                .getBoolean("MessageBoxDisplayNamePromptShown", false);
        return (displayName == null || displayName.isEmpty()) && !promptShown;
    }
}
