/*
 * Keeps the listeners of the screens showing each conversation, keyed by conversation id. When a
 * message in that conversation is added or changed, it calls each listener synchronously on the
 * caller's thread. A screen registers with addListener and stops hearing updates by calling
 * removeListener with the same id and listener.
 */
package com.ebay.app.messageBox;

import com.ebay.app.messageBox.models.MBChatMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the screens that show a conversation of each new or changed message in it, by the conversation's id. */
public class MessageManager {
    private static final MessageManager sInstance = new MessageManager();

    /**
     * ConcurrentHashMap rejects null keys, so every method ignores a null conversation id instead
     * of touching the map.
     */
    private final Map<String, List<MessageUpdateListener>> mListeners = new ConcurrentHashMap<>();

    public interface MessageUpdateListener {
        void onMessageUpdated(MBChatMessage message);
    }

    public static MessageManager getInstance() {
        return sInstance;
    }

    public void addListener(String conversationId, MessageUpdateListener listener) {
        if (conversationId != null) {
            List<MessageUpdateListener> listeners = mListeners.get(conversationId);
            if (listeners == null) {
                // Copy-on-write lists let onMessageUpdated iterate a snapshot, so a listener can
                // remove itself while it is being called. A listener added twice is called twice.
                listeners = new CopyOnWriteArrayList<>();
                mListeners.put(conversationId, listeners);
            }
            listeners.add(listener);
        }
    }

    public void removeListener(String conversationId, MessageUpdateListener listener) {
        List<MessageUpdateListener> listeners = conversationId == null ? null : mListeners.get(conversationId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void onMessageUpdated(String conversationId, MBChatMessage message) {
        List<MessageUpdateListener> listeners = conversationId == null ? null : mListeners.get(conversationId);
        if (listeners != null) {
            for (MessageUpdateListener listener : listeners) {
                listener.onMessageUpdated(message);
            }
        }
    }
}
