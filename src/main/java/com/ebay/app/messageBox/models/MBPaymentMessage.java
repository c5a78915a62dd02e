/*
 * Builds a message-box card for a peer-to-peer payment request in a conversation. The card's
 * wording, button and click action depend on the payment's state and on the signed-in user's role.
 * The role comes from matching the user's id against the payment's poster or replier id together
 * with which side the payment originated from. The "assume pending payments cancelled" flag is
 * copied from the conversation once, at construction. Amounts are shown with a currency symbol,
 * and a seller's fulfilled amount is shown after subtracting the fee from the configuration.
 * Clicks lead to buyer verification, a link-account dialog, cancelling the request, or opening the
 * account page in a custom tab. Every click then refreshes the message list.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.messageBoxSdk.dialogs.PaypalLinkDialog;
import com.ebay.app.p2pPayments.activities.BuyerVerificationActivity;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2p.config.P2pUrlProvider;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabActivityInterface;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.elnelix.ca.R;
import com.belrevex.messageBox.MessageBoxProviderRegistry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class MBPaymentMessage extends MBNudgeMessage {

    private Ad mAd;
    private P2pPayment mP2pPaymentRequest;
    private AppComponent mP2pPaymentConfig;
    private UserAccountManager mUserManager;
    private ProfileRepository mUserProfileRepository;
    private SupportedCurrency mSupportedCurrency;
    private P2pUrlProvider p2pUrlProvider;
    /**
     * A snapshot of the conversation's flag. Later changes to the conversation don't affect this
     * card until a new card is built.
     */
    private boolean mIfPendingAssumeCancelled;

    public MBPaymentMessage(P2pPayment p2pPayment, Conversation conversation, Ad ad) {
        // Defaults come from AppConfig, and each message gets its own new SupportedCurrency.
        this(p2pPayment, conversation, ad, AppConfig.getInstance().getP2pPaymentConfig(),
                UserAccountManager.getInstance(), ProfileRepository.getInstance(), new SupportedCurrency(),
                AppConfig.getInstance().getP2pUrlProvider());
    }

    private MBPaymentMessage(P2pPayment p2pPayment,
                             Conversation conversation,
                             Ad ad,
                             AppComponent p2pPaymentConfig,
                             UserAccountManager userManager,
                             ProfileRepository userProfileRepository,
                             SupportedCurrency supportedCurrency,
                             P2pUrlProvider p2pUrlProvider) {
        super();

        this.mAd = ad;
        this.conversation = conversation;
        this.mP2pPaymentRequest = p2pPayment;
        this.mP2pPaymentConfig = p2pPaymentConfig;
        this.mUserManager = userManager;
        this.mUserProfileRepository = userProfileRepository;
        this.mSupportedCurrency = supportedCurrency;
        this.p2pUrlProvider = p2pUrlProvider;
        // The flag is read only once, here.
        mIfPendingAssumeCancelled = conversation.shouldAssumePendingPaymentsCancelled();
    }

    @Override
    public MBMessageInterface.MBMessageType getMessageType() {
        return MBMessageInterface.MBMessageType.PAYMENT_REQUEST;
    }

    @Override
    public Date getSortByDate() {
        return mP2pPaymentRequest.getCreatedDate();
    }

    @Override
    public boolean shouldBeDisplayed() {
        // The card also needs a non-empty ad location id. Both null and "" hide it.
        return mP2pPaymentConfig.isP2pEnabled() && adLocationIdKnown() && (isCurrentUserTheBuyer() || isCurrentUserTheSeller());
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.paypal_pp;
    }

    @Override
    public String getPrimaryText(Context context) {
        // Stays null when the user is neither party or the state matches no branch.
        String primaryText = null;
        if (isCurrentUserTheBuyer()) {
            if (stateIsPendingButAssumedCancelled() ||
                    mP2pPaymentRequest.getState() == P2pState.CANCELLED) {
                primaryText = context.getString(R.string.BuyerCancelledPaymentMessage);
            } else if (mP2pPaymentRequest.getState() == P2pState.PENDING) {
                // The amount is formatted with the currency symbol, placed on the side that
                // SupportedCurrency selects.
                primaryText = context.getString(R.string.BuyerPendingPaymentMessage, getFormattedPaymentAmount(mP2pPaymentRequest.getAmount()));
            } else if (mP2pPaymentRequest.getState() == P2pState.FULFILLED) {
                primaryText = context.getString(R.string.BuyerFulfilledPaymentMessage, getFormattedPaymentAmount(mP2pPaymentRequest.getAmount()));
            }
        } else if (isCurrentUserTheSeller()) {
            if (stateIsPendingButAssumedCancelled() ||
                    mP2pPaymentRequest.getState() == P2pState.CANCELLED) {
                primaryText = context.getString(R.string.SellerCancelledPaymentMessage);
            } else if (mP2pPaymentRequest.getState() == P2pState.PENDING) {
                primaryText = context.getString(R.string.SellerPendingPaymentMessage, getFormattedPaymentAmount(mP2pPaymentRequest.getAmount()));
            } else if (mP2pPaymentRequest.getState() == P2pState.FULFILLED) {
                // The seller sees the net amount: the paid amount minus the configured fee,
                // rounded to 2 places. The configuration then formats that amount into the final
                // sentence.
                String fulfilledPaymentMessage = getFormattedPaymentAmount(getActualPaidAmount(mP2pPaymentRequest.getPaidAmount()));
                primaryText = mP2pPaymentConfig.formatPaidAmount(context, fulfilledPaymentMessage);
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
        int textResId = 0;

        // Label table: CANCELLED gives 0, PENDING gives a role-specific label, and FULFILLED gives
        // the same label for both roles. A pending payment that is assumed cancelled gives 0.
        if (!stateIsPendingButAssumedCancelled()) {
            if (isCurrentUserTheBuyer()) {
                switch (mP2pPaymentRequest.getState()) {
                    case CANCELLED:
                        break;
                    case PENDING:
                        textResId = R.string.BuyerPendingPaymentButton;
                        break;
                    case FULFILLED:
                        textResId = R.string.FulfilledPaymentButton;
                        break;
                }
            } else if (isCurrentUserTheSeller()) {
                switch (mP2pPaymentRequest.getState()) {
                    case CANCELLED:
                        break;
                    case PENDING:
                        textResId = R.string.SellerPendingPaymentButton;
                        break;
                    case FULFILLED:
                        textResId = R.string.FulfilledPaymentButton;
                        break;
                }
            }
        }

        return textResId;
    }

    @Override
    public int getNegativeButtonText() {
        return 0;
    }

    @Override
    public View.OnClickListener getPositiveButtonClickListener(Context context, int position) {
        View.OnClickListener result = null;
        // A listener exists for PENDING (when not assumed cancelled) and for FULFILLED. A
        // CANCELLED payment gets null.
        if (mP2pPaymentRequest.getState() != P2pState.CANCELLED && !stateIsPendingButAssumedCancelled()) {
            result = view -> {
                if (isCurrentUserTheBuyer()) {
                    switch (mP2pPaymentRequest.getState()) {
                        case CANCELLED:
                            break;
                        case PENDING:

                            // A linked buyer logs the send-begin event and then opens verification
                            // for this payment id.
                            if (isCurrentUserLinkedToPayPal()) {
                                sendPaymentSendBeginEvent(mP2pPaymentRequest.getId());
                                BuyerVerificationActivity.start(view.getContext(), mP2pPaymentRequest.getId(), new AdSimpleViewModel(mAd));
                            } else {
                                // A dialog is shown only when a FragmentActivity can be resolved
                                // from the view's context. Otherwise the click does nothing but
                                // refresh.
                                FragmentActivity activity = ActivityUtils.getFragmentActivity(view.getContext());
                                if (activity != null) {
                                    PaypalLinkDialog paypalLinkDialog = new PaypalLinkDialog();
                                    paypalLinkDialog.show(activity, activity.getSupportFragmentManager());
                                }
                            }
                            break;
                        case FULFILLED:
                            sendPaymentViewBalanceEvent();
                            viewPaypalAccount(view);
                            break;
                    }
                } else if (isCurrentUserTheSeller()) {
                    switch (mP2pPaymentRequest.getState()) {
                        case CANCELLED:
                            break;
                        case PENDING:
                            // For the seller, the retract event is logged before the repository
                            // cancels the request by payment id.
                            sendPaymentRequestRetractEvent(mP2pPaymentRequest.getId());
                            cancelPaymentRequest();
                            break;
                        case FULFILLED:
                            sendPaymentViewBalanceEvent();
                            viewPaypalAccount(view);
                            break;
                    }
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

    public P2pPayment getP2pPaymentRequest() {
        return mP2pPaymentRequest;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MBPaymentMessage)) {
            return false;
        }

        final MBPaymentMessage that = (MBPaymentMessage) obj;
        // equals and hashCode both depend only on the payment, so messages that are equal hash the
        // same.
        return this.mP2pPaymentRequest.equals(that.mP2pPaymentRequest);
    }

    @Override
    public int hashCode() {
        return mP2pPaymentRequest.hashCode();
    }

    private void cancelPaymentRequest() {
        PaymentRequestRepository.getInstance().cancelRequest(mP2pPaymentRequest.getId());
    }

    private boolean isCurrentUserLinkedToPayPal() {
        return mUserProfileRepository.getProfile(mUserManager.getUserId()).isP2pPaypalLinked();
    }

    private boolean isCurrentUserTheBuyer() {
        // The user is the buyer when they posted and the payment originated from the POSTER side,
        // or when they replied and it originated from the REPLIER side. Example: user U is the
        // poster with origin REPLIER, which makes U the seller, not the buyer.
        return (mP2pPaymentRequest.getPosterId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.POSTER) ||
                (mP2pPaymentRequest.getReplierId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.REPLIER);
    }

    private boolean isCurrentUserTheSeller() {
        return (mP2pPaymentRequest.getPosterId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.REPLIER) ||
                (mP2pPaymentRequest.getReplierId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.POSTER);
    }

    private boolean stateIsPendingButAssumedCancelled() {
        // Uses the snapshot taken at construction, not the conversation's current value.
        return mP2pPaymentRequest.getState() == P2pState.PENDING && mIfPendingAssumeCancelled;
    }

    private void viewPaypalAccount(View view) {
        FragmentActivity activity = ActivityUtils.getFragmentActivity(view.getContext());
        // The tab is launched only when the resolved activity implements
        // ClassifiedsCustomTabActivityInterface. Otherwise the click just logs its event and
        // refreshes.
        if (activity instanceof ClassifiedsCustomTabActivityInterface) {
            ((ClassifiedsCustomTabActivityInterface) activity).launchTab(p2pUrlProvider.getUrl());
        }
    }

    private boolean adLocationIdKnown() {
        return !TextUtils.isEmpty(conversation.getAdLocationId());
    }

    private void sendPaymentViewBalanceEvent() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setCategory("AdConversation");
        analyticsTracker.trackEvent("P2PPaymentViewBalance");
    }

    private void sendPaymentRequestRetractEvent(String id) {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setCategory("AdConversation");
        analyticsTracker.setLabel("paymentId=" + id);
        analyticsTracker.trackEvent("P2PPaymentRequestRetract");
    }

    private void sendPaymentSendBeginEvent(String id) {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setCategory("AdConversation");
        analyticsTracker.setLabel("paymentId=" + id);
        analyticsTracker.trackEvent("P2PPaymentSendBegin");
    }

    private String getFormattedPaymentAmount(String originalAmount) {
        // Example: amount "10.00" with symbol "$" gives "$10.00" when the symbol goes on the left,
        // and "10.00$" otherwise.
        String currencySymbol = mSupportedCurrency.currencyCodeToSymbol(mP2pPaymentRequest.getCurrency());
        if (mSupportedCurrency.showCurrencySymbolOnTheLeft()) {
            return currencySymbol + originalAmount;
        }
        return originalAmount + currencySymbol;
    }

    private String getActualPaidAmount(String originalAmount) {
        // The fee is computed from the raw amount string, and new BigDecimal throws
        // NumberFormatException on non-numeric input. Example: "100" with a fee of 3.2 gives 96.80
        // after setScale(2, HALF_UP).
        BigDecimal fee = mP2pPaymentConfig.calculateFee(originalAmount);
        BigDecimal paymentAmount = new BigDecimal(originalAmount);
        BigDecimal amountMinusFee = paymentAmount.subtract(fee).setScale(2, RoundingMode.HALF_UP);

        return ActivityUtils.formatAmount(amountMinusFee, false);
    }
}
