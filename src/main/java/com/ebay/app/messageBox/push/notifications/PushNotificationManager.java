package com.ebay.app.messageBox.push.notifications;

import com.ebay.app.messageBox.models.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat a screen shows now (its pushes need no notification) and the screens that hear chat pushes. */
public class PushNotificationManager {
    private static final PushNotificationManager sInstance = new PushNotificationManager();

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private Conversation mActiveConversation;

    /** A screen that hears chat pushes. */
    public interface Listener {
    }

    public static PushNotificationManager getInstance() {
        return sInstance;
    }

    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void setActiveConversation(Conversation conversation) {
        mActiveConversation = conversation;
    }

    public void clearActiveConversation() {
        mActiveConversation = null;
    }

}
