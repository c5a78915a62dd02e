package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.common.networking.P2pPaymentsServiceProvider;
import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.p2pPayments.models.P2pInviteRequest;
import com.ebay.app.p2pPayments.models.raw.CancelInviteBody;
import com.ebay.app.p2pPayments.models.raw.InviteResponse;
import com.ebay.app.p2pPayments.models.raw.SendInviteBody;
import com.belrevex.messageBox.MessageBoxProviderRegistry;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The buyers' invites to pay with PayPal (one per replier and ad), from the P2P payments API; the
 * last one loaded is kept by its conversation.
 */
public class InviteRequestRepository {
    private static final InviteRequestRepository sInstance = new InviteRequestRepository();
    private final Map<String, P2pInviteRequest> mInvites = new ConcurrentHashMap<>();

    public static InviteRequestRepository getInstance() {
        return sInstance;
    }

    private P2pPaymentsService service() {
        return new P2pPaymentsServiceProvider().getService();
    }

    /** The invite of the conversation (of the conversations last listed), as a list of none or one. */
    public Single<List<P2pInviteRequest>> getInviteRequests(String conversationId) {
        Conversation conversation = ConversationListProvider.getInstance().getConversation(conversationId);
        if (conversation == null) {
            return Single.just(Collections.emptyList());
        }
        return service().getInviteRequest(conversation.getBuyerId(), conversation.getAdId())
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    if (response.buyerId == null) {
                        mInvites.remove(conversationId);
                        return Collections.<P2pInviteRequest>emptyList();
                    }
                    P2pInviteRequest invite = new P2pInviteRequest(response);
                    mInvites.put(conversationId, invite);
                    return Collections.singletonList(invite);
                });
    }

    /** The conversation's invite as last loaded, or null. */
    public P2pInviteRequest getInviteRequest(Conversation conversation) {
        return mInvites.get(conversation.getConversationId());
    }

    /** The buyer (the signed-in user) invites the seller of the conversation's ad to ask for a payment. */
    public Single<InviteResponse> createInviteRequest(Conversation conversation) {
        return service().sendInviteRequest(new SendInviteBody(conversation.getAdId(), conversation.getCounterPartyId()))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(response -> MessageBoxProviderRegistry.getInstance().refresh());
    }

    /** Withdraws the buyer's invite of the conversation. */
    public void cancelInvite(Conversation conversation) {
        Completable cancel = service().cancelInviteRequest(new CancelInviteBody(conversation.getBuyerId(), conversation.getAdId()));
        cancel.subscribeOn(Schedulers.io())
                .subscribe(() -> MessageBoxProviderRegistry.getInstance().refresh(), error -> { });
    }
}
