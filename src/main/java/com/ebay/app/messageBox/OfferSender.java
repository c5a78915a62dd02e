/*
 * Each entry point funnels into send. send looks the conversation up in ConversationManager, shows
 * the message through MessageManager, then picks the server route by the conversation's state. A
 * device-made conversation is first matched to its server copy in openedOnServer. Every outcome
 * ends in succeed or fail, which set the status, post a MessageEvent on EventBus and call one
 * OfferCallback method.
 */
package com.ebay.app.messageBox;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.messageBox.events.MessageEvent;
import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.messageBox.managers.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * Sends a message (or an offer, a message saying the amount) into a conversation: it shows at once as
 * the user's own, then as sent or failed. The first message of a conversation made on the device opens
 * it on the server, and the conversation takes the server's id.
 */
public class OfferSender {

    /** What became of a message or an offer; each caller hears the outcomes it cares for. */
    public interface OfferCallback {
        /**
         * Of these, the code here calls four: an offer ends in onOfferSent or onFailed, and a
         * plain message ends in onMessageSent or onMessageSendFailed.
         */
        default void onMessageSent(MBChatMessage message, String conversationId) {
        }

        default void onMessageSendFailed(MBChatMessage message, String conversationId) {
        }

        default void onConversationReported(MBChatMessage message, String conversationId) {
        }

        default void onConversationClosed(MBChatMessage message, String conversationId, String counterPartyName) {
        }

        default void onOfferSent(MBChatMessage message, String errorMessage) {
        }

        default void onFailed(MBChatMessage message, String error) {
        }

        default void onRejected(MBChatMessage message, String reason) {
        }

        default void onError(MBChatMessage message, String status, String reason) {
        }
    }

    private final ConversationListProvider provider = ConversationListProvider.getInstance();

    /**
     * sendMessage and sendOffer build the same new message. Only the offer flag differs, and it
     * picks the callback methods.
     */
    public void sendMessage(String conversationId, String text, Ad ad, boolean sellerToBuyer, OfferCallback callback) {
        send(conversationId, newMessage(conversationId, text), false, callback);
    }

    public void sendOffer(String conversationId, String text, Ad ad, boolean sellerToBuyer, OfferCallback callback) {
        send(conversationId, newMessage(conversationId, text), true, callback);
    }

    /**
     * A resend passes the same message object, so it keeps its local id. While the conversation
     * still holds it, it is not shown a second time.
     */
    public void resendMessage(String conversationId, MBChatMessage message, Ad ad, boolean sellerToBuyer, OfferCallback callback) {
        send(conversationId, message, false, callback);
    }

    private static MBChatMessage newMessage(String conversationId, String text) {
        MBChatMessage message = new MBChatMessage();
        // The local- prefix matches the one ConversationFactory gives conversations made on the
        // device. System.nanoTime varies the id from call to call.
        message.setId("local-" + System.nanoTime());
        message.setConversationId(conversationId);
        message.setMessage(text);
        message.setMyMessage(true);
        message.setSenderId(UserAccountManager.getInstance().getLoggedInUserId());
        message.setSentDate(new Date());
        // CREATED lasts until succeed or fail sets SENT or FAILED, and the chat shows a progress
        // mark meanwhile.
        message.setStatus(MBChatMessage.MBMessageStatus.CREATED);
        return message;
    }

    private void send(final String conversationId, final MBChatMessage message, final boolean offer, final OfferCallback callback) {
        final Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // An unknown conversation fails at once with a null reason, before the message is shown
        // anywhere.
        if (conversation == null) {
            fail(conversationId, message, offer, callback, null);
            return;
        }
        // The message is set as the last message and announced to the conversation's listeners
        // before the server answers, so the user sees it straight away.
        if (!conversation.getConversationMessages().contains(message)) {
            conversation.setLastMessage(message, false);
            MessageManager.getInstance().onMessageUpdated(conversationId, message);
        }
        ConversationListProvider.Listener<Void> sent = new ConversationListProvider.Listener<Void>() {
            @Override
            public void onLoaded(Void result) {
                // A conversation made on the device needs its server copy looked up before the
                // message counts as sent.
                if (conversation.isLocallyCreated()) {
                    openedOnServer(conversation, message, offer, callback);
                } else {
                    succeed(conversationId, message, offer, callback);
                }
            }

            @Override
            public void onError(ApiError error) {
                fail(conversationId, message, offer, callback, error.getMessage());
            }
        };
        // With no conversation on the server yet, the message goes as a reply to the ad, built
        // from the ad id with the user id as the name.
        if (conversation.isLocallyCreated()) {
            provider.send(new ContactPosterReplyBuilder(conversation.getAdId())
                    .setName(UserAccountManager.getInstance().getLoggedInUserId())
                    .setMessageBody(message.getMessage()).buildReplyToAdConversation(), sent);
        } else {
            provider.sendMessage(conversation, message.getMessage(), sent);
        }
    }

    /** The server's conversation about the ad, where the user is the buyer, replaces the one made on the device. */
    private void openedOnServer(final Conversation local, final MBChatMessage message, final boolean offer, final OfferCallback callback) {
        final String me = UserAccountManager.getInstance().getLoggedInUserId();
        provider.loadConversations(new ConversationListProvider.Listener<ConversationList>() {
            @Override
            public void onLoaded(ConversationList result) {
                String localId = local.getConversationId();
                for (Conversation opened : result.getConversations()) {
                    // A match is a server conversation about the same ad with this user as buyer.
                    // The local conversation is handed to ConversationManager with it, and the
                    // message takes the server id. Each match in the list is applied in turn.
                    if (local.isLocallyCreated() && local.getAdId().equals(opened.getAdId()) && me.equals(opened.getBuyerId())) {
                        ConversationManager.getInstance().onOpenedOnServer(local, opened);
                        message.setConversationId(opened.getConversationId());
                    }
                }
                // The callback gets the message's conversation id. After a match this is the
                // server's id; otherwise it is still the local one.
                succeed(localId, message, offer, callback);
            }

            @Override
            public void onError(ApiError error) {
                // The message did reach the server, so a failed reload still ends as sent, and the
                // local ids stay.
                succeed(local.getConversationId(), message, offer, callback);
            }
        });
    }

    private static void succeed(String conversationId, MBChatMessage message, boolean offer, OfferCallback callback) {
        message.setStatus(MBChatMessage.MBMessageStatus.SENT);
        EventBus.getDefault().post(new MessageEvent(message));
        if (offer) {
            callback.onOfferSent(message, null);
        } else {
            callback.onMessageSent(message, message.getConversationId());
        }
    }

    private static void fail(String conversationId, MBChatMessage message, boolean offer, OfferCallback callback, String reason) {
        // Works like succeed, but a plain message's callback gets the id the send was asked for.
        message.setStatus(MBChatMessage.MBMessageStatus.FAILED);
        EventBus.getDefault().post(new MessageEvent(message));
        if (offer) {
            callback.onFailed(message, reason);
        } else {
            callback.onMessageSendFailed(message, conversationId);
        }
    }
}
