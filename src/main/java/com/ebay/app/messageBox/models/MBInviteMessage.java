/*
 * Builds a message-box nudge card for a peer-to-peer payment invite in a conversation. The card's
 * text, button and click action depend on the invite's state and on whether the signed-in user is
 * the invite's buyer or seller. The public constructor fetches the shared feature config, user
 * account and profile singletons, then hands them to a private constructor that stores them.
 * shouldBeDisplayed shows the card only when the feature is on and the user is a party. The text,
 * button and listener methods all apply the same role test and the same "pending but assumed
 * cancelled" override, which is read from the conversation on every call. A click cancels the
 * invite or starts a payment request, then refreshes the message list.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.view.View;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.messageBox.MBInviteLinkTracker;
import com.ebay.app.p2pPayments.activities.P2pEnterAmountActivity;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.p2pPayments.models.P2pInviteRequest;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.elnelix.ca.R;
import com.belrevex.messageBox.MessageBoxProviderRegistry;

import java.util.Date;

public class MBInviteMessage extends MBNudgeMessage {

    private P2pInviteRequest mP2pInviteRequest;
    private Ad mAd;
    /**
     * When true, the seller gets no request-payment button on a pending invite. The flag also
     * takes part in equals.
     */
    private Boolean mHasPendingPayments;
    private AppComponent mP2pPaymentConfig;
    private UserAccountManager mUserManager;
    private ProfileRepository mUserProfileRepository;

    public MBInviteMessage(P2pInviteRequest p2pInviteRequest,
                           Conversation conversation,
                           Ad ad,
                           Boolean hasPendingPayments) {
        // Passes the shared singletons to the private constructor, which takes every collaborator
        // as a parameter.
        this(p2pInviteRequest, conversation, ad, hasPendingPayments, AppComponent.getInstance(),
                UserAccountManager.getInstance(), ProfileRepository.getInstance());
    }

    private MBInviteMessage(P2pInviteRequest p2pInviteRequest,
                            Conversation conversation,
                            Ad ad,
                            Boolean hasPendingPayments,
                            AppComponent p2pPaymentConfig,
                            UserAccountManager userManager,
                            ProfileRepository userProfileRepository) {
        super();

        this.mP2pInviteRequest = p2pInviteRequest;
        this.mAd = ad;
        this.mHasPendingPayments = hasPendingPayments;
        // Sets the inherited conversation field. The assumed-cancelled check and both click
        // actions read it later.
        this.conversation = conversation;
        this.mP2pPaymentConfig = p2pPaymentConfig;
        this.mUserManager = userManager;
        this.mUserProfileRepository = userProfileRepository;
    }

    @Override
    public MBMessageInterface.MBMessageType getMessageType() {
        return MBMessageInterface.MBMessageType.INVITE_REQUEST;
    }

    @Override
    public Date getSortByDate() {
        // The card is placed in the list by the invite's creation date.
        return mP2pInviteRequest.getCreatedDate();
    }

    @Override
    public boolean shouldBeDisplayed() {
        // A user who is neither buyer nor seller never sees the card, even when the feature is
        // enabled.
        return mP2pPaymentConfig.isP2pEnabled() && (isCurrentUserTheBuyer() || isCurrentUserTheSeller());
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.paypal_pp;
    }

    @Override
    public String getPrimaryText(Context context) {
        // Stays null when the user is neither party or the state matches no branch. Example: a
        // buyer with a PENDING invite, in a conversation that assumes pending payments are
        // cancelled, gets the buyer cancel text, not the invite text.
        String primaryText = null;
        if (isCurrentUserTheBuyer()) {
            // The assumed-cancelled test comes first so that a still-PENDING invite can show the
            // cancelled wording.
            if (stateIsPendingButAssumedCancelled() || mP2pInviteRequest.getState() == P2pState.CANCELLED) {
                primaryText = context.getString(R.string.MessageBoxPayPalInviteNudgeCancelBuyer);
            } else if (mP2pInviteRequest.getState() == P2pState.PENDING || mP2pInviteRequest.getState() == P2pState.FULFILLED) {
                primaryText = context.getString(R.string.MessageBoxPayPalNudgeBuyerInvite);
            }
        } else if (isCurrentUserTheSeller()) {
            if (stateIsPendingButAssumedCancelled() || mP2pInviteRequest.getState() == P2pState.CANCELLED) {
                primaryText = context.getString(R.string.MessageBoxPayPalInviteNudgeCancelSeller);
            } else if (mP2pInviteRequest.getState() == P2pState.PENDING || mP2pInviteRequest.getState() == P2pState.FULFILLED) {
                primaryText = context.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay);
            }
        }
        return primaryText;
    }

    @Override
    public String getSecondaryText(Context context) {
        return null;
    }

    @Override
    public int getPositiveButtonText() {
        // 0 is returned whenever no label applies.
        int textResId = 0;

        // Only a PENDING invite that is not assumed cancelled gets a label. The buyer always gets
        // one. The seller gets one only without pending payments. Example: seller, PENDING,
        // mHasPendingPayments true gives 0.
        if (!stateIsPendingButAssumedCancelled()) {
            switch (mP2pInviteRequest.getState()) {
                case CANCELLED:
                    break;
                case PENDING:
                    if (isCurrentUserTheBuyer()) {
                        textResId = R.string.SellerPendingPaymentButton;
                    } else if (isCurrentUserTheSeller() && !mHasPendingPayments) {
                        textResId = R.string.RequestPayment;
                    }
                    break;
                case FULFILLED:
                    break;
            }
        }


        return textResId;
    }

    @Override
    public int getNegativeButtonText() {
        return 0;
    }

    @Override
    public View.OnClickListener getPositiveButtonClickListener(final Context context, final int position) {
        View.OnClickListener result = null;
        // A listener is built only for a PENDING invite that is not assumed cancelled. Every other
        // case returns null.
        if (mP2pInviteRequest.getState() != P2pState.CANCELLED && mP2pInviteRequest.getState() != P2pState.FULFILLED && !stateIsPendingButAssumedCancelled()) {
            result = view -> {
                // The state is read again when the click happens, not when the listener is built.
                switch (mP2pInviteRequest.getState()) {
                    case CANCELLED:
                        break;
                    case PENDING:
                        if (isCurrentUserTheBuyer()) {
                            // For the buyer, the cancel event is logged before the repository
                            // cancels the invite, which it finds by the conversation.
                            sendInviteCancelEvent();
                            InviteRequestRepository.getInstance().cancelInvite(conversation);
                        } else if (isCurrentUserTheSeller()) {
                            // The current user's id is passed as replierId and the conversation's
                            // buyer id as posterId.
                            if (isCurrentUserLinkedToPayPal()) {
                                AdSimpleViewModel simpleAd = new AdSimpleViewModel(mAd);
                                beginPaymentRequest(context, mUserManager.getUserId(),
                                        conversation.getBuyerId(), simpleAd);
                            } else {
                                // A seller with no linked account gets the tutorial screen
                                // instead, and the tracker records that it was shown for this
                                // conversation.
                                PayPalMarketingTutorialActivity.launch(view.getContext());
                                MBInviteLinkTracker.getInstance().showTutorial(context, conversation.getConversationId());
                            }
                        }
                        break;
                    case FULFILLED:
                        break;
                }

                // Either way the message list is refreshed.
                MessageBoxProviderRegistry.getInstance().refresh();
            };
        }
        return result;
    }

    @Override
    public View.OnClickListener getNegativeButtonClickListener(int position) {
        return null;
    }

    public P2pInviteRequest getP2pInviteRequest() {
        return mP2pInviteRequest;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MBInviteMessage)) {
            return false;
        }

        final MBInviteMessage that = (MBInviteMessage) obj;
        // Equality depends only on the invite and the pending-payments flag. The conversation and
        // the ad are ignored.
        return mHasPendingPayments == that.mHasPendingPayments &&
                mP2pInviteRequest.equals(that.getP2pInviteRequest());
    }

    private boolean isCurrentUserLinkedToPayPal() {
        // The current user's profile is looked up on every call, so a newly linked account takes
        // effect on the next click.
        return mUserProfileRepository.getProfile(mUserManager.getUserId()).isP2pPaypalLinked();
    }

    private boolean isCurrentUserTheBuyer() {
        return mP2pInviteRequest.getBuyerId().equals(mUserManager.getUserId());
    }

    private boolean isCurrentUserTheSeller() {
        return mP2pInviteRequest.getSellerId().equals(mUserManager.getUserId());
    }

    private boolean stateIsPendingButAssumedCancelled() {
        // Evaluated on every call, so a change to the conversation's flag shows on the next
        // render.
        return mP2pInviteRequest.getState() == P2pState.PENDING && conversation.shouldAssumePendingPaymentsCancelled();
    }

    private void sendInviteCancelEvent() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setCategory("AdConversation");
        analyticsTracker.trackEvent("P2PPaymentOfferCancel");
    }

    private void beginPaymentRequest(Context context, String replierId, String posterId, AdSimpleViewModel simpleAd) {
        // Uses the conversation's mConversationId field directly. The begin event is logged only
        // after the activity is started.
        P2pEnterAmountActivity.start(context, conversation.mConversationId, replierId, posterId, simpleAd);

        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setCategory("AdConversation");
        analyticsTracker.trackEvent("P2PPaymentRequestBegin");
    }
}
