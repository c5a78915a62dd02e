/*
 * Fetches an ad's quick replies from the server and turns each raw reply into a CannedReply made
 * of its id and value. The result goes out on the default EventBus as a sticky event: a loaded
 * event with the list, or a failed event carrying the ApiError. The shared instance holds no
 * state, so each loadQuickReplies call is its own request.
 */
package com.ebay.app.quickReply.repositories;

import com.ebay.app.cannedReplies.events.QuickRepliesFailedEvent;
import com.ebay.app.cannedReplies.events.QuickRepliesLoadedEvent;
import com.ebay.app.cannedReplies.models.CannedReply;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The server's quick replies to an ad; the answer goes out as a sticky event. */
public class QuickReplyRepository {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final QuickReplyRepository instance = new QuickReplyRepository();

    public static QuickReplyRepository getInstance() {
        return instance;
    }

    public void loadQuickReplies(String adId) {
        new CapiServiceProvider().getService().getQuickReply(adId).enqueue(new ApiCallback<RawReplyToAdConversation>() {
            @Override
            protected void onSuccess(RawReplyToAdConversation result) {
                List<CannedReply> replies = new ArrayList<>();
                // A null result or a null reply list gives an empty list, so subscribers get a
                // loaded event with no replies, not a failure.
                if (result != null && result.quickReplies != null) {
                    for (RawReplyToAdConversation.RawQuickReply reply : result.quickReplies) {
                        replies.add(new CannedReply(reply.id, reply.value));
                    }
                }
                // Posted sticky so a subscriber that registers after the answer arrives still
                // receives the latest event.
                EventBus.getDefault().postSticky(new QuickRepliesLoadedEvent(replies));
            }

            @Override
            protected void onFail(ApiError error) {
                EventBus.getDefault().postSticky(new QuickRepliesFailedEvent(error));
            }
        });
    }
}
