/*
 * Talks to the classifieds API about the signed-in user's conversations and turns its raw replies
 * into Conversation and MBChatMessage models through toConversation and toMessage. Each request is
 * enqueued on a fresh service, and its ApiCallback's onSuccess or onFail tells a one-shot Listener
 * and, for some calls, the registered list listeners or conversation callbacks. The single shared
 * instance keeps the last loaded list in mConversationList: a list load replaces it,
 * deleteConversation trims it, and the lookups read it, so they return null until a list load has
 * succeeded. The listener lists are copy-on-write, so they can change while they are being walked.
 */
package com.ebay.app.messageBox.managers;

import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.messageBox.data.ConversationRepository;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.RawConversation;
import com.ebay.app.messageBox.models.RawConversationList;
import com.ebay.app.messageBox.models.RawMessage;
import com.ebay.app.userAccount.UserAccountManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations on the classifieds API: the list (kept for the unread badge), one
 * conversation with its messages, deleting one and sending a message into one.
 */
public class ConversationListProvider implements ConversationRepository {
    /** The number of latest messages a conversation is loaded with. */
    static final int TAIL = 100;
    /**
     * Created eagerly, so the list and listeners below are shared by every caller of getInstance.
     */
    private static final ConversationListProvider sInstance = new ConversationListProvider();

    /**
     * Replaced whole on each successful list load and trimmed by deleteConversation; null until
     * the first load succeeds.
     */
    private ConversationList mConversationList;
    /**
     * Copy-on-write, so a listener can add or remove itself while a notifying loop runs;
     * loadConversations(ListListener, boolean) tells these.
     */
    private final List<ListListener> mListListeners = new CopyOnWriteArrayList<>();
    /**
     * Told of each conversation that loadConversation loads and of each error it gets.
     */
    private final List<ConversationCallback> mConversationCallbacks = new CopyOnWriteArrayList<>();

    /**
     * The result of a single request: onLoaded gets the converted result (null for calls with no
     * body), or onError gets the API error.
     */
    public interface Listener<T> {
        void onLoaded(T result);

        void onError(ApiError error);
    }

    /** Hears the list's loads and changes (ConversationRepository). */
    public interface ListListener {
        void onConversationsLoaded(ConversationList list);

        void onConversationsError(ApiErrorCode error);

        void onConversationUpdated(Conversation conversation, ConversationList conversations);

        void onConversationRemoved(Conversation conversation, ConversationList conversations);

        void onConversationAdded(Conversation conversation, ConversationList conversations);
    }

    /** Hears each conversation loaded with its messages (ConversationRepository). */
    public interface ConversationCallback {
        /**
         * This provider always passes 0 as localNonce.
         */
        void onConversationLoaded(Conversation conversation, int localNonce);

        void onConversationError(ApiErrorCode error);
    }

    public static ConversationListProvider getInstance() {
        return sInstance;
    }

    /**
     * Package-private, so ConversationManager in the same package can also make requests that this
     * class does not wrap.
     */
    CapiService service() {
        return new CapiServiceProvider().getService();
    }

    /**
     * Read at each use, so requests and conversions follow whoever is signed in at that moment.
     */
    private static String userId() {
        return UserAccountManager.getInstance().getLoggedInUserId();
    }

    /** The list last loaded, or null before one was. */
    public ConversationList getConversationList() {
        return mConversationList;
    }

    /** A conversation of the list last loaded about the ad, one with unread messages first; null when none. */
    public Conversation getConversation(com.ebay.app.common.models.ad.Ad ad) {
        // Keeps the first match and replaces it with any later match that has unread messages, so
        // the last unread match wins. Example: A (read), B (unread), C (unread) about the ad give
        // A, then B, then C.
        Conversation found = null;
        // Before any list load, an empty list stands in, so the result is null.
        for (Conversation conversation : mConversationList == null ? new java.util.ArrayList<Conversation>() : mConversationList.getConversations()) {
            if (ad.getId().equals(conversation.getAdId()) && (found == null || conversation.thereAreUnreadMessages())) {
                found = conversation;
            }
        }
        return found;
    }

    /** The conversation of the list last loaded, or null when it had none of that id. */
    public Conversation getConversation(String conversationId) {
        // Null list or null id gives null without searching.
        return mConversationList == null || conversationId == null ? null : mConversationList.getConversation(conversationId);
    }

    public void loadConversations(final Listener<ConversationList> listener) {
        service().getAllConversations(userId()).enqueue(new ApiCallback<RawConversationList>() {
            @Override
            protected void onSuccess(RawConversationList result) {
                List<Conversation> conversations = new ArrayList<>();
                // Each conversation is converted as the current user sees it, which picks the
                // counter party and their flags.
                for (RawConversation raw : result.conversations) {
                    Conversation conversation = toConversation(raw, userId());
                    // a listed conversation holds its latest message only
                    conversation.setHaveMessagesPopulated(false);
                    conversations.add(conversation);
                }
                // Stored before the listener hears of it, so lookups made inside onLoaded already
                // see the new list.
                mConversationList = new ConversationList(conversations);
                listener.onLoaded(mConversationList);
            }

            @Override
            protected void onFail(ApiError error) {
                // On failure the earlier list, if any, stays in place.
                listener.onError(error);
            }
        });
    }

    @Override
    public Conversation getConversation(String adId, String counterPartyId) {
        // Returns the first conversation that matches both the ad id and the counter party id.
        for (Conversation conversation : mConversationList == null ? new ArrayList<Conversation>() : mConversationList.getConversations()) {
            if (conversation.getAdId().equals(adId) && conversation.getCounterPartyId().equals(counterPartyId)) {
                return conversation;
            }
        }
        return null;
    }

    @Override
    public void loadConversations(final ListListener listener, boolean cached) {
        // Takes a snapshot of the registered listeners and adds the given one only if it is
        // absent, so it is not told twice. The snapshot is told when the request returns, so
        // listeners registered in the meantime miss this load.
        final List<ListListener> listeners = new ArrayList<>(mListListeners);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The cached path answers at once with no request. With cached set but no list loaded yet,
        // the code falls through to a network load.
        if (cached && mConversationList != null) {
            for (ListListener each : listeners) {
                each.onConversationsLoaded(mConversationList);
            }
            return;
        }
        // The list is stored by the inner load before any listener here hears of it.
        loadConversations(new Listener<ConversationList>() {
            @Override
            public void onLoaded(ConversationList result) {
                for (ListListener each : listeners) {
                    each.onConversationsLoaded(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                for (ListListener each : listeners) {
                    each.onConversationsError(error.getErrorCode());
                }
            }
        });
    }

    @Override
    public void addListListener(ListListener listener) {
        // Duplicates are not checked: a listener added twice is told twice by loadConversations,
        // and one remove drops only one copy.
        mListListeners.add(listener);
    }

    @Override
    public void removeListListener(ListListener listener) {
        mListListeners.remove(listener);
    }

    @Override
    public void addConversationCallback(ConversationCallback callback) {
        mConversationCallbacks.add(callback);
    }

    @Override
    public void removeConversationCallback(ConversationCallback callback) {
        mConversationCallbacks.remove(callback);
    }

    /** Loads the conversation with its latest messages; the registered callbacks hear it too. */
    public void loadConversation(String conversationId, final Listener<Conversation> listener) {
        // Asks for the conversation with its latest TAIL (100) messages.
        service().getPopulatedConversation(userId(), conversationId, TAIL).enqueue(new ApiCallback<RawConversation>() {
            @Override
            protected void onSuccess(RawConversation result) {
                // The loaded conversation is a new object and is not put into mConversationList,
                // so the listed copy still holds only its latest message.
                Conversation conversation = toConversation(result, userId());
                listener.onLoaded(conversation);
                // The listener hears first, then each registered callback.
                for (ConversationCallback callback : mConversationCallbacks) {
                    callback.onConversationLoaded(conversation, 0);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                listener.onError(error);
                for (ConversationCallback callback : mConversationCallbacks) {
                    callback.onConversationError(error.getErrorCode());
                }
            }
        });
    }

    public void deleteConversation(final String conversationId, final Listener<Void> listener) {
        service().deleteConversation(userId(), conversationId).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                // Removes the conversation before the listener hears of success, so a list read
                // inside onLoaded no longer holds it. When the id is not listed, getConversation
                // gives null and remove(null) leaves a list of conversations unchanged.
                if (mConversationList != null) {
                    mConversationList.getConversations().remove(mConversationList.getConversation(conversationId));
                }
                listener.onLoaded(null);
            }

            @Override
            protected void onFail(ApiError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Sends a message into the conversation: from the buyer it goes to the ad's owner, from the owner
     * to the buyer.
     */
    public void sendMessage(Conversation conversation, String message, Listener<Void> listener) {
        // The reply addresses the conversation by its ad and id, with the text as its body.
        RawReplyToAdConversation reply = new ContactPosterReplyBuilder(conversation.getAdId())
                .setConversationId(conversation.getConversationId())
                .setMessageBody(message)
                .buildReplyToAdConversation();
        // When the user is the buyer, the builder's direction is left as it is; anyone else, such
        // as the ad's owner, sends TO_BUYER.
        if (!userId().equals(conversation.getBuyerId())) {
            reply.direction.value = "TO_BUYER";
        }
        send(reply, listener);
    }

    /** Sends a reply as the builder made it (a first message about an ad opens its conversation). */
    public void send(RawReplyToAdConversation reply, final Listener<Void> listener) {
        // Success carries no body, so the listener gets null.
        service().replyToAdConversation(reply).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                listener.onLoaded(null);
            }

            @Override
            protected void onFail(ApiError error) {
                listener.onError(error);
            }
        });
    }

    /** The conversation as the user me sees it: the other party is the counter party. */
    static Conversation toConversation(RawConversation raw, String me) {
        // Missing ad title, image, category and location become empty strings, and the replier is
        // always the buyer.
        Conversation conversation = new Conversation();
        conversation.setConversationId(raw.id);
        conversation.setAdId(raw.adId);
        conversation.setAdTitle(raw.adSubject != null ? raw.adSubject : "");
        conversation.setAdImageUrl(raw.adImgUrl != null ? raw.adImgUrl : "");
        conversation.setAdCategoryId(raw.categoryId != null ? raw.categoryId : "");
        conversation.setAdLocationId(raw.locationId != null ? raw.locationId : "");
        conversation.setBuyerId(raw.adReplierId);
        conversation.setBuyerEmail(raw.adReplierEmail);
        // A null me never counts as owner. Example: when me equals adOwnerId, the replier becomes
        // the counter party and sellerFlagged becomes reportedByMe; otherwise the owner is the
        // counter party and buyerFlagged is mine.
        boolean iAmOwner = me != null && me.equals(raw.adOwnerId);
        conversation.setCounterPartyId(iAmOwner ? raw.adReplierId : raw.adOwnerId);
        conversation.setCounterPartyName(iAmOwner ? raw.adReplierName : raw.adOwnerName);
        conversation.setCounterPartyEmail(iAmOwner ? raw.adReplierEmail : raw.adOwnerEmail);
        conversation.setReportedByMe(iAmOwner ? raw.sellerFlagged : raw.buyerFlagged);
        conversation.setReportedByCounterParty(iAmOwner ? raw.buyerFlagged : raw.sellerFlagged);
        // The count arrives as a string, so "3" gives 3 and null gives 0; a non-numeric string
        // throws NumberFormatException out of the conversion.
        conversation.setNumberOfUnreadMessages(raw.unreadCount == null ? 0 : Integer.parseInt(raw.unreadCount));
        List<MBChatMessage> messages = new ArrayList<>();
        for (RawMessage rawMessage : raw.mRawMessages) {
            messages.add(toMessage(rawMessage, raw.id, me));
        }
        conversation.setConversationList(messages);
        // Marked populated here; the list load sets it back to false for listed conversations.
        conversation.setHaveMessagesPopulated(true);
        return conversation;
    }

    private static MBChatMessage toMessage(RawMessage raw, String conversationId, String me) {
        MBChatMessage message = new MBChatMessage();
        message.setId(raw.id);
        message.setConversationId(conversationId);
        message.setMessage(raw.message);
        message.setSenderId(raw.senderId);
        // A message is mine only when its sender equals a non-null me.
        message.setMyMessage(me != null && me.equals(raw.senderId));
        message.setIsRobot(raw.isRobot);
        message.setStructuredMessageId(raw.structuredMessageId);
        // Boolean.TRUE.equals treats a null read flag as unread, which gives SENT.
        message.setStatus(Boolean.TRUE.equals(raw.read) ? MBChatMessage.MBMessageStatus.READ : MBChatMessage.MBMessageStatus.SENT);
        if (raw.links != null) {
            message.setMbMessageClickableSpansFromRawMessageLink(raw.links);
        }
        // A null timestamp leaves the sent date unset.
        if (raw.postTimeStamp != null) {
            try {
                // The pattern expects milliseconds and a numeric zone offset such as +0100; text
                // that does not parse falls back to the current time.
                message.setSentDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(raw.postTimeStamp));
            } catch (ParseException e) {
                message.setSentDate(new Date());
            }
        }
        return message;
    }
}
