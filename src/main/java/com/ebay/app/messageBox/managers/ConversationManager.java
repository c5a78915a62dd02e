package com.ebay.app.messageBox.managers;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.userAccount.UserAccountManager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations for the message box screens, over {@link ConversationListProvider}:
 * the list with its listeners, a conversation loaded with its messages, conversations made on the device
 * until their first message opens them on the server, report and delete (a scheduled delete can be undone
 * until it runs).
 */
public class ConversationManager {
    private static final ConversationManager sInstance = new ConversationManager();

    private final ConversationListProvider mProvider = ConversationListProvider.getInstance();
    private final List<ConversationListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<Conversation> mLocal = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingDelete;
    private List<Conversation> mPendingConversations;

    public interface ConversationListener {
        void onConversationsLoaded(ConversationList conversationList);

        void onConversationAdded(Conversation conversation, ConversationList conversationList);

        void onConversationRemoved(Conversation conversation, ConversationList conversationList);

        void onConversationUpdated(Conversation conversation, ConversationList conversationList);

        void onError(ApiErrorCode errorCode);
    }

    public interface ConversationLoadCallback {
        void onConversationLoaded(Conversation conversation, int numNewMessages);

        void onError(ApiErrorCode errorCode);
    }

    public interface ConversationDeleteCallback {
        void onConversationDeleted(Conversation conversation, ConversationList list);

        void onError(ApiErrorCode errorCode);
    }

    public static ConversationManager getInstance() {
        return sInstance;
    }

    public void addListener(ConversationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ConversationListener listener) {
        mListeners.remove(listener);
    }

    private ConversationList list() {
        ConversationList list = mProvider.getConversationList();
        return list != null ? list : new ConversationList(new ArrayList<Conversation>());
    }

    /** The conversation by its id: one of the list last loaded, or one made on the device. */
    public Conversation getConversation(String conversationId) {
        Conversation conversation = mProvider.getConversation(conversationId);
        for (Conversation local : mLocal) {
            if (conversation == null && local.getConversationId().equals(conversationId)) {
                conversation = local;
            }
        }
        return conversation;
    }

    /** The user's conversation about the ad, or null when they have none. */
    public Conversation getConversation(Ad ad) {
        Conversation conversation = mProvider.getConversation(ad);
        for (Conversation local : mLocal) {
            if (conversation == null && ad.getId().equals(local.getAdId())) {
                conversation = local;
            }
        }
        return conversation;
    }

    /** Keeps a conversation made on the device until its first message opens it on the server. */
    public void addConversation(Conversation conversation) {
        mLocal.add(conversation);
        for (ConversationListener listener : mListeners) {
            listener.onConversationAdded(conversation, list());
        }
    }

    /**
     * Loads the list from the server (a forced or a first load; else the list last loaded is handed
     * on) and tells the listener given and those registered.
     */
    public void fetchConversations(final ConversationListener listener, boolean forceRefresh) {
        if (!forceRefresh && mProvider.getConversationList() != null) {
            listener.onConversationsLoaded(visible());
        }
        mProvider.loadConversations(new ConversationListProvider.Listener<ConversationList>() {
            @Override
            public void onLoaded(ConversationList result) {
                ConversationList shown = visible();
                listener.onConversationsLoaded(shown);
                for (ConversationListener other : mListeners) {
                    if (other != listener) {
                        other.onConversationsLoaded(shown);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error.getErrorCode());
            }
        });
    }

    /** The list without the conversations waiting to be deleted. */
    private ConversationList visible() {
        List<Conversation> shown = new ArrayList<>(list().getConversations());
        if (mPendingConversations != null) {
            shown.removeAll(mPendingConversations);
        }
        return new ConversationList(shown);
    }

    /** Loads the conversation with its messages; the number of new ones is that of the unread. */
    public void loadConversation(final String conversationId, final ConversationLoadCallback callback) {
        final Conversation local = getConversation(conversationId);
        if (local != null && local.isLocallyCreated()) {
            callback.onConversationLoaded(local, 0);
            return;
        }
        mProvider.loadConversation(conversationId, new ConversationListProvider.Listener<Conversation>() {
            @Override
            public void onLoaded(Conversation result) {
                int unread = result.getNumberOfUnreadMessages();
                Conversation known = getConversation(conversationId);
                if (known != null) {
                    known.setConversationList(chatMessages(result));
                    known.setReportedByMe(result.isReportedByMe());
                    known.setReportedByCounterParty(result.isReportedByCounterParty());
                    known.setHaveMessagesPopulated(true);
                    known.setNumberOfUnreadMessages(0);
                    result = known;
                }
                callback.onConversationLoaded(result, unread);
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error.getErrorCode());
            }
        });
    }

    private static List<com.ebay.app.messageBox.models.MBChatMessage> chatMessages(Conversation conversation) {
        List<com.ebay.app.messageBox.models.MBChatMessage> messages = new ArrayList<>();
        for (Object message : conversation.getConversationMessages()) {
            if (message instanceof com.ebay.app.messageBox.models.MBChatMessage) {
                messages.add((com.ebay.app.messageBox.models.MBChatMessage) message);
            }
        }
        return messages;
    }

    /** Flags the conversation on the server, then hands it on reloaded. */
    public void reportConversation(final String conversationId, final ConversationLoadCallback callback) {
        mProvider.service().flagConversation(UserAccountManager.getInstance().getLoggedInUserId(), conversationId)
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        loadConversation(conversationId, callback);
                    }

                    @Override
                    protected void onFail(ApiError error) {
                        callback.onError(error.getErrorCode());
                    }
                });
    }

    public void deleteConversation(String conversationId, final ConversationDeleteCallback callback) {
        final Conversation conversation = getConversation(conversationId);
        mProvider.deleteConversation(conversationId, new ConversationListProvider.Listener<Void>() {
            @Override
            public void onLoaded(Void result) {
                ConversationList list = list();
                callback.onConversationDeleted(conversation, list);
                for (ConversationListener listener : mListeners) {
                    listener.onConversationRemoved(conversation, list);
                }
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error.getErrorCode());
            }
        });
    }

    /** The conversations leave the list now and are deleted on the server after the timeout, unless undone. */
    public void scheduleDelete(final List<Conversation> conversations, long timeout) {
        runPendingDelete();
        mPendingConversations = new ArrayList<>(conversations);
        for (Conversation conversation : conversations) {
            for (ConversationListener listener : mListeners) {
                listener.onConversationRemoved(conversation, visible());
            }
        }
        mPendingDelete = new Runnable() {
            @Override
            public void run() {
                List<Conversation> doomed = mPendingConversations;
                mPendingDelete = null;
                mPendingConversations = null;
                for (Conversation conversation : doomed) {
                    mProvider.deleteConversation(conversation.getConversationId(), new ConversationListProvider.Listener<Void>() {
                        @Override
                        public void onLoaded(Void result) {
                        }

                        @Override
                        public void onError(ApiError error) {
                            for (ConversationListener listener : mListeners) {
                                listener.onError(error.getErrorCode());
                            }
                        }
                    });
                }
            }
        };
        mHandler.postDelayed(mPendingDelete, timeout);
    }

    private void runPendingDelete() {
        if (mPendingDelete != null) {
            mHandler.removeCallbacks(mPendingDelete);
            mPendingDelete.run();
        }
    }

    /** The scheduled delete is dropped and its conversations come back into the list. */
    public void undoDelete() {
        if (mPendingDelete != null) {
            mHandler.removeCallbacks(mPendingDelete);
            mPendingDelete = null;
            mPendingConversations = null;
            for (ConversationListener listener : mListeners) {
                listener.onConversationsLoaded(visible());
            }
        }
    }

    /** Once its first message opened it on the server, a conversation made on the device takes the server's id. */
    public void onOpenedOnServer(Conversation local, Conversation opened) {
        mLocal.remove(local);
        local.updateConversationId(opened.getConversationId(), opened);
        for (ConversationListener listener : mListeners) {
            listener.onConversationUpdated(local, list());
        }
    }
}
