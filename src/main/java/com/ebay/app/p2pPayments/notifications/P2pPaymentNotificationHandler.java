/*
 * Turns a payment push into a system notification through a chain of asynchronous loads.
 * handlePush validates the bundle and keeps it in pushData, then a self-detaching listener waits
 * for the conversation list. The listener finds and caches the conversation, loads either the
 * payment request or the conversation's invite, then loads the ad, whose callback calls
 * showNotification. Title and text come from the push bundle when its state matches the loaded
 * item's state, and otherwise from string resources. pushData, pendingPayment and the conversation
 * cache are shared by all these steps, and getInstance gives the single shared handler.
 */
package com.ebay.app.p2pPayments.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.push.CAPIPushConfig;
import com.ebay.app.common.push.PushNotificationManager;
import com.ebay.app.common.push.handlers.BasePushHandler;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.general.notifications.NotificationChannelProvider;
import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.messageBox.data.ConversationRepository;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.p2pPayments.models.P2pInviteRequest;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.elnelix.ca.R;
import com.belrevex.messageBox.MessageBoxProviderRegistry;

import java.util.HashMap;
import java.util.Map;

public class P2pPaymentNotificationHandler extends BasePushHandler {

  private static final String logTag = Logger.forClass(P2pPaymentNotificationHandler.class);

  private static volatile P2pPaymentNotificationHandler instance;
  private static final Object lock = new Object();
  /**
   * Map of (adId, replierId) pairs to Conversation instances.
   */
  private Map<Pair<String, String>, Conversation> conversationCache;

  PaymentRequestRepository p2pRepository;

  InviteRequestRepository requestMapper;

  ConversationRepository conversationRepository;

  Map<String, Long> timestamps = new HashMap<>();

  MessageBoxProviderRegistry messageBoxManager;

  private com.ebay.app.common.push.PushSettings pushSettings;
  private com.ebay.app.common.push.PushNotificationHelper notificationHelper;
  private AppComponent preferenceKeys;
  private com.ebay.app.common.adDetails.AdDetailsLoader adDetailsRepository;
  private SupportedCurrency currencyFormatter;
  private final Context context;
  private String currentConversationId;
  private AppConfig config;
  /**
   * Set when a payment request loads and again when its ad loads. getBody formats its amount for
   * the pending text, and formatAmount returns "" while it is null.
   */
  P2pPayment pendingPayment;
  /**
   * Holds the bundle of the latest accepted push. It is read later by readState, the title and
   * text lookups and the listeners, and it is never cleared.
   */
  private Bundle pushData;

  private P2pPaymentNotificationHandler() {
    this(
      new CAPIPushConfig(),
      ConversationListProvider.getInstance(),
      new com.ebay.app.common.push.PushNotificationHelper(),
      PaymentRequestRepository.getInstance(),
      InviteRequestRepository.getInstance(),
      AppComponent.getInstance(),
      new com.ebay.app.common.adDetails.AdDetailsLoader(),
      new SupportedCurrency(),
      AppContextHolder.getContext(),
      AppConfig.getInstance(),
      MessageBoxProviderRegistry.getInstance()
    );
  }

  /**
   * Takes every collaborator as an argument. The private no-argument constructor passes the
   * app-wide instances and the context from AppContextHolder.
   */
  P2pPaymentNotificationHandler(
    com.ebay.app.common.push.PushSettings pushSettings,
    ConversationRepository conversationRepository,
    com.ebay.app.common.push.PushNotificationHelper notificationHelper,
    PaymentRequestRepository p2pRepository,
    InviteRequestRepository requestMapper,
    AppComponent preferenceKeys,
    com.ebay.app.common.adDetails.AdDetailsLoader adDetailsRepository,
    SupportedCurrency currencyFormatter,
    Context context,
    AppConfig config,
    MessageBoxProviderRegistry messageBoxManager
  ) {
    this.pushSettings = pushSettings;
    this.conversationRepository = conversationRepository;
    this.notificationHelper = notificationHelper;
    this.p2pRepository = p2pRepository;
    this.requestMapper = requestMapper;
    this.preferenceKeys = preferenceKeys;
    this.adDetailsRepository = adDetailsRepository;
    this.currencyFormatter = currencyFormatter;
    this.config = config;
    this.conversationCache = new HashMap<>();
    this.context = context;
    this.messageBoxManager = messageBoxManager;
  }

  /**
   * Handle provided push bundle. Get P2P message, conversation, and ad information from the supplied
   * bundle and use it to display a system notification.
   * @param bundle
   *        push message bundle data
   */
  public void handlePush(Bundle bundle) {
    if (bundle == null) {
      Logger.warn(logTag, "handlePush called, but payment message bundle was null");
      return;
    }
    // When pushes are disabled, the bundle is dropped before pushData is replaced, so the previous
    // push data stays in place.
    if (!pushSettings.isEnabled()) {
      return;
    }
    this.pushData = bundle;

    String adId = bundle.getString("adId");
    String posterId = bundle.getString("posterId");
    String replierId = bundle.getString("replierId");
    String requestId = bundle.getString("requestId");
    String inviteId = bundle.getString("inviteId");

    // By operator precedence, this rejects the push when both requestId and inviteId are empty, or
    // when any of adId, posterId or replierId is empty. One of the two ids is enough.
    if (StringUtils.isEmpty(requestId) && StringUtils.isEmpty(inviteId) || StringUtils.isEmpty(adId) || StringUtils.isEmpty(posterId) || StringUtils.isEmpty (replierId)) {
      Logger.warn(logTag, "Received invalid payment request.");
      return;
    }

    // Get the conversation associated with this push message, use it to fetch
    // the ad's information, and display the system notification.
    String uid = !StringUtils.isEmpty(requestId) ? requestId : inviteId;
    // requestId wins when both ids are present. Example: requestId "r1" and inviteId "i1" give uid
    // "r1", and the listener then takes the payment path because uid equals requestId.
    loadConversationThenNotify(uid, adId, posterId, replierId);
  }

    /**
     * Set a conversation ID to suppress notifications for, i.e. the ID of the conversation
     * the user is presently viewing. Pass null to display all notifications.
     */
    public void setCurrentConversationId(String conversationId) {
        this.currentConversationId = conversationId;
    }

  /**
   * Clear the active conversation ID, so notifications for all conversations are extended
   * to the user.
   */
  public void clearCurrentConversation() {
    this.currentConversationId = null;
  }

  /**
   * Get the cached conversation between user (replier) and poster for a given ad. This method
   * should only be called if the conversation has been cached.
   */
  private Conversation getCachedConversation(String adId, String replierId) {
    return conversationCache.get(new Pair<>(adId, replierId));
  }

  /**
   * Looks the conversation up by replier first, then by poster, and returns null if neither
   * matches. The list passed to onListLoaded is not consulted here.
   */
  private Conversation findConversation(String adId, String replierId, String posterId) {
    Conversation actual = conversationRepository.getConversation(adId, replierId);
    if (actual == null) {
      actual = conversationRepository.getConversation(adId, posterId);
    }

    return actual;
  }

  /**
   * Cache the given conversation under its ad ID and replier ID.
   * @param adId
   *        ID of the conversation's ad.
   * @param replierId
   *        ID of the user who replied to the conversation's ad.
   * @param conversation
   *        the conversation to cache.
   */
  private void cacheConversation(String adId, String replierId, Conversation conversation) {
    // A later conversation for the same ad and replier replaces the earlier entry. Entries stay
    // for the handler's lifetime.
    conversationCache.put(new Pair<>(adId, replierId), conversation);
  }

  /**
   * Fetch the conversation associated with the given ad ID, create a notification using the
   * conversation information, then display it.
   * @param p2pRequestType
   *        ID of the payment request or invite.
   * @param adId
   *        ID of the ad in conversation between buyer and seller for payment request.
   * @param posterId
   *        ID of the ad's original poster.
   * @param replierId
   *        ID of the user who chat with poster for ad.
   */
  private void loadConversationThenNotify(final String p2pRequestType,
                                          final String adId,
                                          final String posterId,
                                          final String replierId) {
    // The listener is registered before loadConversations is called so that the load's result
    // reaches it. It removes itself after the first event it receives.
    SelfDetachingListListener observer = new P2pConversationListListener(this, conversationRepository,
        adId, posterId, replierId, p2pRequestType);
    observer.register();
    conversationRepository.loadConversations(observer, false);
  }

  private P2pState readState() {
    String state = pushData.getString("state");

    // A missing or empty "state" gives null, which makes both title and text matching fall back to
    // resources.
    return TextUtils.isEmpty(state) ? null : P2pState.fromString(state);
  }

  private String getPreferredValue() {
    String key = preferenceKeys.getPushMessageKey();

    String message = pushData.getString(key);

    // A missing or empty push message becomes "", which getMessageText treats as no custom
    // message.
    return TextUtils.isEmpty(message) ? "" : message;
  }

    /**
     * Return an id of the channel to be used for displaying new message notifications. Starting
     * with Android Oreo Notifications should have a channel
     *
     * @return Channel Id
     */
    @Override
    public String getNotificationChannelId() {
        return new NotificationChannelProvider().getMessagesChannelId();
    }

  private boolean isCurrentConversation(Conversation conversation) {
    return currentConversationId != null &&
      conversation.getConversationId().equals(currentConversationId);
  }

  private void trackAndClear(RequestType requestType, P2pState state) {
    new AnalyticsTracker().trackEvent(getAnalyticsEvent(requestType, state));
    PushNotificationManager.INSTANCE.clearNotifications(context, getNotificationChannelId());
  }

  /**
   * Example: a hash of 100 gives 92579. The same value is both the notification id and the
   * PendingIntent request code, so a repeat push for the same payment id updates one notification.
   */
  private int toNotificationId(int hash) {
    return hash + 92479;
  }

  private PendingIntent buildContentIntent(String notificationId, int hash, AdSimpleViewModel model) {
    // notificationId is used as the replier part of the cache key, so it must equal the replierId
    // the conversation was cached under in onListLoaded.
    Conversation conversation = getCachedConversation(model.getAdId(), notificationId);
    conversation.setAdLocationId(model.getLocationId());

    Intent messageIntent = NotificationMediatorActivity.createIntentFor(context,
            MessageBoxSdkChatActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(MessageBoxSdkActivity.class);
    stackBuilder.addNextIntent(messageIntent);
    // Picks the last intent, the chat screen, and not the parent entries that addParentStack added
    // before it.
    int messageIntentIndex = stackBuilder.getIntentCount() - 1;
    Intent target = stackBuilder.editIntentAt(messageIntentIndex);

    // Extras are added only when the conversation has a non-empty id. Otherwise the chat screen
    // opens without arguments.
    if (target != null && !conversation.getConversationId().isEmpty()) {
      Bundle arguments = new Bundle();
      arguments.putString("conversation_id", conversation.getConversationId());
      target.putExtra("args", arguments);
      target.putExtra("PushTypeForTracking", "p2pPayRequest");
    }

    // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same request
    // code. FLAG_IMMUTABLE is required when targeting Android 12 and later.
    return stackBuilder.getPendingIntent(toNotificationId(hash), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  private String getSavedTitle(P2pState state) {
    String key = preferenceKeys.getPushTitleKey();

    String message = pushData.getString(key);
    P2pState pushState = readState();

    boolean isAppropriate = pushState != null && pushState.getName().equals(state.getName());

    // The push's title is used only when the push state has the same name as state and the title
    // is non-empty. Otherwise this returns "" and getTitle falls back to a resource.
    return !isAppropriate || TextUtils.isEmpty(message) ? "" : message;
  }

  private void fetchDetails(P2pInviteRequest inviteRequest) {
    String adId = inviteRequest.getAdId();
    adDetailsRepository.loadAd(adId, new InviteAdLoadedCallback(this, inviteRequest));
  }

  /**
   * state must not be null, because getBody switches on it, and a conversation must already be
   * cached for the ad id and notificationId.
   */
  final void showNotification(RequestType requestType,
                              String notificationId,
                              int hash,
                              P2pState state,
                              AdSimpleViewModel model) {
    // The builder and its content intent are built before the invite check, so the cached
    // conversation is read even for an invite that is then dropped.
    NotificationCompat.Builder builder = createNotificationBuilder(notificationId, hash, model);
    String title = getTitle(state);
    String text = getMessageText(requestType, state);
    // An invite with empty text is neither shown nor tracked. This happens for a fulfilled invite,
    // whose body is "", unless the push carries a matching custom message.
    if (requestType == RequestType.INVITE && TextUtils.isEmpty(text)) {
      return;
    }
    // Only payment notifications get a title, and invites show text alone.
    builder.setContentTitle(requestType == RequestType.PAYMENT ? title : null)
            .setContentText(text);
    notificationHelper.getNotificationManager(context).notify(toNotificationId(hash), builder.build());
    // Tracking and the clear call run only after notify has been called.
    trackAndClear(requestType, state);
  }

  private NotificationCompat.Builder createNotificationBuilder(String notificationId,
                                          int hash,
                                          AdSimpleViewModel model) {
    PendingIntent contentIntent = buildContentIntent(notificationId, hash, model);
    NotificationCompat.Builder builder = notificationHelper.createNotificationBuilder(context);
    builder.setSmallIcon(config.getNotificationSmallIcon())
            .setAutoCancel(true)
            .setGroup("p2p_notification_group")
            .setSound(ViewUtils.getSoundUri(config.getNotificationSound()))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setColor(context.getResources().getColor(R.color.notification_accent))
            .setContentIntent(contentIntent)
            .setCategory(Notification.CATEGORY_MESSAGE);
    // Notification channels exist only from API 26, so the channel id is set only on those
    // versions.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      builder.setChannelId(getNotificationChannelId());
    }
    return builder;
  }

  String getMessageText(RequestType requestType, P2pState state) {
    P2pState pushState = readState();

    boolean isAppropriate = pushState != null && pushState.getName().equals(state.getName());

    String customMessage = getPreferredValue();

    String alternateMessage = getBody(requestType, state);

    // Example: push state "PENDING" with message "Please pay" and loaded state PENDING returns
    // "Please pay". If the payment is now CANCELLED, the names differ and the cancelled body is
    // returned instead. getBody runs even when the custom message wins.
    return isAppropriate && !TextUtils.isEmpty(customMessage) ? customMessage : alternateMessage;
  }

  static String getLogTag() {
    return logTag;
  }

  private String getBody(RequestType p2pRequestType, P2pState state) {
    String message;
    switch (state) {
      case PENDING:
        message = p2pRequestType == RequestType.PAYMENT
                ? context.getString(R.string.P2pRequestNotificationBody, formatAmount(pendingPayment))
                : context.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay);
        break;
      case CANCELLED:
        message = p2pRequestType == RequestType.PAYMENT
                ? context.getString(R.string.P2pRequestCanceledNotificationBody)
                : context.getString(R.string.MessageBoxPayPalInvitePushCancelSeller);
        break;
      // A fulfilled payment breaks out with its own body. A fulfilled invite falls through to
      // default and gets "", which makes showNotification drop it.
      case FULFILLED:
        if (p2pRequestType == RequestType.PAYMENT) {
          message = context.getString(R.string.P2pRequestFulfilledNotificationBody);
          break;
        }
      default:
        message = "";
    }
    return message;
  }

  private String getAnalyticsEvent(RequestType requestType, P2pState state) {
    String eventTitle;
    switch (state) {
      case PENDING:
        eventTitle = requestType == RequestType.PAYMENT
                ? "P2PPaymentRequestPush"
                : "P2PPaymentOfferPush";
        break;
      case CANCELLED:
        eventTitle = requestType == RequestType.PAYMENT
                ? "P2PPaymentCancelPush"
                : "P2PPaymentOfferCancelPush";
        break;
      // Payments and invites share this event name, but a fulfilled invite reaches tracking only
      // when the push carries a matching custom message.
      case FULFILLED:
        eventTitle = "P2PPaymentSendPush";
        break;
      default:
        eventTitle = "Unknown";
    }
    return eventTitle;
  }

  private String getTitle(P2pState state) {
    String savedTitle = getSavedTitle(state);

    if (!TextUtils.isEmpty(savedTitle)) {
      return savedTitle;
    }
    // Any state other than these three falls through to "".
    switch (state) {
      case PENDING:
        return context.getString(R.string.P2pRequestNotificationTitle);
      case CANCELLED:
        return context.getString(R.string.P2pRequestCancelledNotificationTitle);
      case FULFILLED:
        return context.getString(R.string.P2pRequestFulfilledNotificationTitle);
    }

    return "";
  }

  private String formatAmount(P2pPayment payment) {
    if (payment == null) {
      return "";
    }

    // Example: symbol "$" shown on the left with an amount whose string form is "12.5" gives
    // "$12.5", and otherwise "12.5$". The amount gets no further formatting.
    String currencySymbol = currencyFormatter.currencyCodeToSymbol(payment.getCurrencyCode());

    if (currencyFormatter.showCurrencySymbolOnTheLeft()) {
      return currencySymbol + payment.getAmount();
    }

    return payment.getAmount() + currencySymbol;
  }

  /**
   * Double-checked locking: the volatile field makes a fully built instance visible to other
   * threads, and the lock keeps two threads from each building one.
   */
  public static P2pPaymentNotificationHandler getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new P2pPaymentNotificationHandler();
        }
      }
    }

    return instance;
  }

  final P2pPayment findPayment(String p2pRequestType) {
    return p2pRepository.getPayment(p2pRequestType);
  }

  private P2pInviteRequest findRequest(Conversation conversation) {
    return requestMapper.getInviteRequest(conversation);
  }

  private void loadPayment(P2pPayment payment, String replierId) {
    String adId = payment.getAdId();

    adDetailsRepository.loadAd(adId, new PaymentAdLoadedCallback(this, adId, payment, replierId));
  }

  enum RequestType {
    PAYMENT,
    INVITE
  }

  /**
   * Removes itself from the repository on the first event of any kind. Only a successful load is
   * forwarded to onListLoaded, so an update, add, remove or error that arrives first ends the wait
   * with no notification.
   */
  abstract static class SelfDetachingListListener implements ConversationListProvider.ListListener {

    private ConversationRepository repository;

    SelfDetachingListListener(ConversationRepository repository) {
      this.repository = repository;
    }

    @Override
    public void onConversationsLoaded(ConversationList list) {
      detach();

      onListLoaded(list);
    }

    @Override
    public void onConversationsError(ApiErrorCode error) {
      detach();
    }

    @Override
    public void onConversationUpdated(Conversation conversation, ConversationList conversations) {
      detach();
    }

    @Override
    public void onConversationRemoved(Conversation conversation, ConversationList conversations) {
      detach();
    }

    @Override
    public void onConversationAdded(Conversation conversation, ConversationList conversations) {
      detach();
    }

    void register() {
      repository.addListListener(this);
    }

    /**
     * Nulling the repository turns later calls into no-ops, so a second event does not try to
     * remove the listener again.
     */
    private void detach() {
      if (repository != null) {
        repository.removeListListener(this);
        repository = null;
      }
    }

    public abstract void onListLoaded(ConversationList list);
  }

  /**
   * Applies the same one-shot pattern to single-conversation loads: the first result or error
   * detaches it, then forwards to onSucceeded or onError.
   */
  abstract static class SelfDetachingCallback implements ConversationListProvider.ConversationCallback {

    private ConversationRepository repository;

    SelfDetachingCallback(ConversationRepository repository) {
      this.repository = repository;
    }

    @Override
    public void onConversationLoaded(Conversation conversation, int localNonce) {
      detach();

      onSucceeded(conversation, localNonce);
    }

    @Override
    public void onConversationError(ApiErrorCode error) {
      detach();

      onError(error);
    }

    void register() {
      repository.addConversationCallback(this);
    }

    private void detach() {
      if (repository != null) {
        repository.removeConversationCallback(this);
        repository = null;
      }
    }

    public abstract void onSucceeded(Conversation conversation, int local);
    public abstract void onError(ApiErrorCode error);
  }

  /**
   * The conversation of the push, once the user's conversations are loaded: then the payment
   * request (loaded afresh) or the conversation's invite, and the ad they are about.
   */
  static class P2pConversationListListener extends SelfDetachingListListener {
    private final P2pPaymentNotificationHandler handler;
    private final String adId;
    private final String posterId;
    private final String replierId;
    private final String uid;
    private final boolean paymentRequest;

    P2pConversationListListener(P2pPaymentNotificationHandler handler, ConversationRepository repository,
                                String adId, String posterId, String replierId, String uid) {
      super(repository);
      this.handler = handler;
      this.adId = adId;
      this.posterId = posterId;
      this.replierId = replierId;
      this.uid = uid;
      // The payment-or-invite choice is fixed here, from the bundle held when the listener is
      // built.
      this.paymentRequest = uid.equals(handler.pushData.getString("requestId"));
    }

    @Override
    public void onListLoaded(ConversationList list) {
      final Conversation conversation = handler.findConversation(adId, replierId, posterId);
      if (conversation == null) {
        Logger.warn(getLogTag(), "No conversation for the payment push of ad " + adId);
        return;
      }
      // The conversation is cached under replierId even when it was found by posterId, so the
      // content-intent lookup by replierId still finds it.
      handler.cacheConversation(adId, replierId, conversation);
      if (paymentRequest) {
        // Results are observed on the main thread, where the ad load and the notification start. A
        // failed load only logs a warning.
        handler.p2pRepository.loadPaymentRequest(uid)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(payment -> {
              handler.pendingPayment = payment;
              handler.loadPayment(payment, replierId);
            }, error -> Logger.warn(getLogTag(), "Payment request " + uid + " not loaded", error));
      } else {
        handler.requestMapper.getInviteRequests(conversation.getConversationId())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(invites -> {
              // The invite is looked up from the conversation through the request repository, not
              // taken from the emitted list. No invite means no notification.
              P2pInviteRequest invite = handler.findRequest(conversation);
              if (invite != null) {
                handler.fetchDetails(invite);
              }
            }, error -> Logger.warn(getLogTag(), "Invite of ad " + adId + " not loaded", error));
      }
    }
  }

  /** The ad of a payment request: its notification (one a request). */
  static class PaymentAdLoadedCallback implements com.ebay.app.common.adDetails.AdDetailsLoader.Listener {
    private final P2pPaymentNotificationHandler handler;
    private final String adId;
    private final P2pPayment payment;
    private final String replierId;

    PaymentAdLoadedCallback(P2pPaymentNotificationHandler handler, String adId, P2pPayment payment,
                            String replierId) {
      this.handler = handler;
      this.adId = adId;
      this.payment = payment;
      this.replierId = replierId;
    }

    @Override
    public void onAdDetailsRetrieved(com.ebay.app.common.models.ad.Ad ad) {
      // pendingPayment is set again just before showing, so the pending text formats this
      // payment's amount.
      handler.pendingPayment = payment;
      // The hash of the payment id keys the notification, so pushes for the same payment share one
      // notification.
      handler.showNotification(RequestType.PAYMENT, replierId, payment.getId().hashCode(),
          payment.getState(), new AdSimpleViewModel(ad));
    }

    @Override
    public void onError(com.ebay.app.common.networking.api.apiModels.ApiError error) {
      Logger.warn(getLogTag(), "Ad " + adId + " of the payment push not loaded");
    }
  }

  /** The ad of an invite: its notification (one an invite). */
  static class InviteAdLoadedCallback implements com.ebay.app.common.adDetails.AdDetailsLoader.Listener {
    private final P2pPaymentNotificationHandler handler;
    private final P2pInviteRequest invite;

    InviteAdLoadedCallback(P2pPaymentNotificationHandler handler, P2pInviteRequest invite) {
      this.handler = handler;
      this.invite = invite;
    }

    @Override
    public void onAdDetailsRetrieved(com.ebay.app.common.models.ad.Ad ad) {
      // replierId is read from pushData as it stands when the ad arrives, and the notification id
      // comes from the invite's hashCode.
      handler.showNotification(RequestType.INVITE, handler.pushData.getString("replierId"), invite.hashCode(),
          invite.getState(), new AdSimpleViewModel(ad));
    }

    @Override
    public void onError(com.ebay.app.common.networking.api.apiModels.ApiError error) {
      Logger.warn(getLogTag(), "Ad " + invite.getAdId() + " of the invite push not loaded");
    }
  }
}
