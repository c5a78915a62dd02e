/*
 * Runs one chat screen. It works out which conversation and ad to show from saved state and
 * fragment arguments, fills a RecyclerView through MessageAdapter from the ConversationManager
 * cache or a network load, and fetches ad details to fill the ad row above the messages. Outgoing
 * text goes through OfferSender, and its callbacks and MessageManager message updates flow back
 * into the adapter and into the ChatSession and OfferTracker analytics. The shared conversation
 * field is replaced on load, on id change and after reporting, and the old object's listener is
 * cleared first. onResume registers the message and profile listeners under the current
 * conversation key, and onPause removes them and saves the draft; onStart and onStop handle
 * EventBus registration for the subscribed events.
 */
package com.ebay.app.messageBox.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.events.ClickableSpanEvent;
import com.ebay.app.common.events.ExternalIntentEvent;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.profile.UserProfileFetcher;
import com.ebay.app.common.profile.UserProfileManager;
import com.ebay.app.common.fragments.BaseListFragment;
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog;
import com.ebay.app.common.fragments.dialogs.DialogListeners.DialogClickListener;
import com.ebay.app.common.glide.ImageTransforms;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiUrlProvider;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.common.utils.ContextProvider;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.contactPoster.actions.ContactActions;
import com.ebay.app.messageBox.ChatEnabledChecker;
import com.ebay.app.messageBox.ChatSession;
import com.ebay.app.messageBox.MessageManager;
import com.ebay.app.messageBox.OfferSender;
import com.ebay.app.messageBox.analytics.OfferTracker;
import com.ebay.app.messageBox.activities.MessageBoxChatActivity;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.messageBox.adapters.MessageAdapter;
import com.ebay.app.messageBox.events.MessageEvent;
import com.ebay.app.messageBox.managers.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MBMessageInterface;
import com.ebay.app.messageBox.push.notifications.NotificationClearer;
import com.ebay.app.messageBox.push.notifications.PushNotificationManager;
import com.ebay.app.messageBox.views.MessageBoxQuickRepliesView;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.models.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that also listens for ad-detail loads (onAdDetailsRetrieved/onError), confirmation
 * dialog clicks (onClick with a tag) and OfferSender results (sent, failed, reported, closed).
 */
public class MessageBoxChatFragment extends BaseListFragment<MessageAdapter> implements
    AdDetailsLoader.AdDetailsListener, DialogClickListener, OfferSender.OfferCallback {

    private static final String LOG_TAG = MessageBoxChatFragment.class.getSimpleName();

    /**
     * Reused on every keyboard check: getWindowVisibleDisplayFrame fills it in place on each
     * global layout pass.
     */
    private final Rect visibleFrame = new Rect();
    private LinearLayout inputContainer;
    private EditText messageInput;
    private ImageButton sendButton;
    private View adListRow;
    private TextView adTitleView;
    private TextView adPriceView;
    /**
     * Comes from saved state, arguments, the loaded conversation or the poster's profile, and
     * drives the action bar title.
     */
    private String counterPartyName;
    private ImageView thumbnailView;
    /**
     * Read from the "ad_id" argument, or taken from the loaded conversation when that argument was
     * missing; it is compared with ad.getId() to decide whether the ad has to be fetched.
     */
    private String adId;
    private String adTitle;
    private String adPhotoUrl;
    /**
     * Null until ad details arrive or saved state restores it; sending, contact actions and every
     * analytics call read it.
     */
    private Ad ad;
    /**
     * Set to true by onPrepareOptionsMenu when the conversation counts as new, and read when the
     * conversation id changes.
     */
    private boolean conversationEmpty;
    /**
     * Last computed keyboard visibility, so the ad row is toggled only when the visibility really
     * changes.
     */
    private boolean keyboardShown;
    /**
     * Replaced on every normal onResume, so what onPause reports covers only the period since the
     * last resume.
     */
    private ChatSession chatSession = new ChatSession();
    private ContactActions contactActions;
    private MenuItem smsMenuItem;
    private MenuItem callMenuItem;
    private TextView reportedTextView;
    private Conversation conversation;
    /**
     * Id used before a Conversation object is held; getConversationKey prefers the held
     * conversation's own id.
     */
    private String conversationId;
    /**
     * True between onPause and the next normal resume; while it is true, id changes do not move
     * the message listener, because onPause has already removed it.
     */
    private boolean paused;
    private OfferTracker chatTracker = new OfferTracker();
    private MessageBoxQuickRepliesView quickRepliesView;

    /**
     * Text of the last long-pressed chat message, copied by the context menu's copy item.
     */
    private String selectedMessageText;
    /**
     * Remembers a page view asked for by onResume before the ad was known; see
     * trackAdConversation.
     */
    private boolean adConversationTracked = false;
    /**
     * Set when the display-name prompt returns without success, so that any later onResume
     * finishes at once.
     */
    private boolean exitRequested;
    /**
     * Send stays disabled until this is true, unless the conversation was created locally.
     */
    private boolean conversationLoaded;

    /**
     * Set by the mere presence of the "fromDeepLink" argument. The first successful load consumes
     * it, and while it is still set, any dialog click backs out of the screen.
     */
    private boolean focusInputOnLoad = false;

    @Override
    public String getActionBarTitle() {
        // For example, with counterPartyName "Sam" the title is the ChatWithUser string formatted
        // with "Sam"; a null or empty name gives the plain Chat title.
        return TextUtils.isEmpty(counterPartyName) ? getString(R.string.Chat) :
            getString(R.string.ChatWithUser, counterPartyName);
    }

    /**
     * Copies the name as it is, even when empty; getActionBarTitle then falls back to the generic
     * title.
     */
    public void updateCounterPartyName(Conversation conversation) {
        counterPartyName = conversation.getCounterPartyName();
        updateActionBarTitle();
    }


    /**
     * The load may complete off the main thread, so each result is posted to the UI thread before
     * any view or field is touched.
     */
    protected ConversationManager.ConversationLoadCallback conversationLoadListener = new ConversationManager.ConversationLoadCallback() {
        @Override
        public void onConversationLoaded(final Conversation loadedConversation, final int numNewMessages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hidden before the isAdded check, so the spinner is cleared whether or not
                    // the fragment is still attached.
                    hideProgressBar();
                    if (isAdded()) {

                        // Marks this conversation as the one on screen for push handling; onPause
                        // clears it again.
                        PushNotificationManager.getInstance().setActiveConversation(loadedConversation);
                        // Detach from the previous object before adopting the new one, so only the
                        // held conversation can report id changes to this fragment.
                        if (conversation != null) {
                            conversation.clearListener();
                        }
                        conversation = loadedConversation;
                        conversation.setListener(conversationIdListener);
                        // Must be set before updateSendState, which enables sending only for a
                        // loaded (or locally created) conversation.
                        conversationLoaded = true;
                        updateSendState();
                        updateCounterPartyName(loadedConversation);
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.setConversation(loadedConversation);
                            scrollToBottom(false);
                        }
                        // trackBotMessageShown reads the conversation field, so it has to run
                        // after the field is replaced.
                        trackBotMessageShown(numNewMessages);

                        if(loadedConversation.isReported()) {
                            getAnalytics().withCategory("AdConversation").sendEvent("MessageFlagView");
                        }
                        // When the arguments carried no ad id, the conversation supplies it and
                        // the ad details load starts here instead of in onResume.
                        if (adId == null && conversation != null) {
                            adId = conversation.getAdId();
                            loadAdDetailsIfNeeded();
                        }
                        // The keyboard is opened only once, and never for a reported conversation
                        // or the IllTakeIt flow; clearing the flag first stops a later reload from
                        // opening it again.
                        if(focusInputOnLoad && isAdded()
                            && !loadedConversation.isReported() && !isIllTakeItFlow()) {
                            focusInputOnLoad = false;
                            messageInput.requestFocus();
                            toggleKeyboard(getActivity());
                        }
                        // Quick replies depend on the conversation key and adId, and both may have
                        // been set just above.
                        updateQuickReplies();
                    }
                }
            });
        }

        @Override
        public void onError(final ApiErrorCode errorCode) {
            // isAdded is checked because showErrorDialog needs an attached activity and fragment
            // manager.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    if (isAdded()) {
                        showErrorDialog(errorCode, RetryType.Load);
                    }
                }
            });
        }
    };

    /**
     * Before any Conversation is held this returns the id from arguments or saved state.
     * Afterwards it returns the held object's id, which follows id changes delivered through
     * conversationIdListener.
     */
    private String getConversationKey() {
        return conversation == null ? conversationId : conversation.getConversationId();
    }

    /**
     * Registered with MessageManager under the conversation key in onResume and removed in
     * onPause; each update is forwarded to onMessageUpdated.
     */
    private MessageManager.MessageUpdateListener messageUpdateListener =
        new MessageManager.MessageUpdateListener() {
            @Override
            public void onMessageUpdated(MBChatMessage mbChatMessage) {
                Log.d(LOG_TAG, "onMessageUpdated in chat " + mbChatMessage.getMessage());
                MessageBoxChatFragment.this.onMessageUpdated(mbChatMessage);
            }


        };

    /**
     * Applies a profile only when it belongs to the ad's poster. It fills the conversation's
     * counterparty name only when that name is empty, so a name the conversation already has is
     * kept.
     */
    private UserProfileFetcher.UserProfileCallback<UserProfile> userProfileListener = new UserProfileFetcher.UserProfileCallback<UserProfile>() {
        @Override
        public void onProfileLoaded(final String userId, final UserProfile userProfile) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Profiles can arrive before the ad is loaded; such a result is dropped
                    // because there is no poster id to match it against.
                    if (userProfile != null && ad != null) {
                        if (StringUtils.areEqual(userId, ad.getUserId())) {
                            counterPartyName = userProfile.getDisplayName(ad);
                            if (conversation != null && TextUtils.isEmpty(conversation.getCounterPartyName())) {
                                conversation.setCounterPartyName(counterPartyName);
                            }
                            updateActionBarTitle();
                        }
                    }
                }
            });
        }

        @Override
        public void onProfileError(String userId, ApiError error) {

        }

        @Override
        public void onProfileRequested(String userId) {

        }
    };

    /**
     * Resolution order: saved state first, then arguments for conversation id and name only when
     * they are still empty. The ad id, title and photo always come from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            ad = savedInstanceState.getParcelable("ad");
            conversationId = savedInstanceState.getString("conversation_id");
            counterPartyName = savedInstanceState.getString("counter_party_name");
        }

        // getArguments() is dereferenced without a null check here and elsewhere, so the fragment
        // needs arguments.
        if (TextUtils.isEmpty(conversationId) && getArguments().containsKey("conversation_id"))
            conversationId = getArguments().getString("conversation_id");

        if (conversationId != null) {
            // Takes the conversation from the manager's cache and listens for id changes, so the
            // fragment follows the conversation if its id changes.
            conversation = ConversationManager.getInstance().getConversation(conversationId);
            if (conversation != null) {
                conversation.setListener(conversationIdListener);
            }
        }

        if (getArguments().containsKey("counter_party_name") &&
            StringUtils.isEmpty(counterPartyName)) {
            counterPartyName = getArguments().getString("counter_party_name");
        }

        if (getArguments().containsKey("ad_id")) {
            adId = getArguments().getString("ad_id");
        } else {
            Log.e("Error", "no AdId received in arguments");
        }

        if (getArguments().containsKey("ad_title")) adTitle = getArguments().getString("ad_title");
        if (getArguments().containsKey("ad_photo")) adPhotoUrl = getArguments().getString("ad_photo");

        // Only the presence of the key matters; its value is never read.
        if(getArguments().containsKey("fromDeepLink")) {
            focusInputOnLoad = true;
        }

        // Analytics context is handed to OfferTracker for the events about starting and sending a
        // conversation.
        if (getArguments().containsKey("ContactUserBeginCategory")) {
            chatTracker.setBeginCategory(getArguments().getString("ContactUserBeginCategory"));
        }
        if (getArguments().containsKey("GaLabel")) {
            chatTracker.setGaLabel(getArguments().getString("GaLabel"));
        }


        // Released again in onDestroy.
        contactActions = new ContactActions(getContext());
        updateActionBarTitle();
    }

    /**
     * Starts a fresh chat activity for the conversation, using the createIntent factory.
     */
    private void openConversation(Conversation conversation) {
        Intent intent = MessageBoxChatActivity.createIntent(conversation, true);
        startActivity(intent);
    }

    /**
     * Stores the conversation id so the result handler can look the conversation up again; the
     * request code 6263 is matched in onActivityResult.
     */
    private void promptDisplayName(Conversation conversation) {
        this.conversationId = conversation.getConversationId();
        Intent displayNameIntent = new Intent(getContext(), MessageBoxDisplayNameActivity.class);
        startActivityForResult(displayNameIntent, 6263);
    }



    /**
     * Any result other than RESULT_OK finishes the screen and sets exitRequested, so a later
     * onResume finishes as well. On OK, the conversation is reopened in a new chat activity if the
     * manager still holds it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6263:
                if (resultCode != Activity.RESULT_OK) {
                    exitRequested = true;
                    finish();
                } else {
                    Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                    if (conversation != null) {
                        openConversation(conversation);
                    }
                }
                break;
        }
    }

    /**
     * Moves the fragment onto the conversation that reported the new id and moves the
     * MessageManager listener from the old id to the new one.
     */
    private Conversation.ConversationIdUpdatedListener conversationIdListener =
        new Conversation.ConversationIdUpdatedListener() {
            @Override
            public void idUpdated(final String oldId, final String newId, final Conversation conversation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conversation != null) {
                            MessageBoxChatFragment.this.conversationId = conversation.getConversationId();

                            if (MessageBoxChatFragment.this.conversation != null) {
                                MessageBoxChatFragment.this.conversation.clearListener();
                            }
                            MessageBoxChatFragment.this.conversation = conversation;

                            updateCounterPartyName(MessageBoxChatFragment.this.conversation);
                        }
                        // While paused, nothing is moved: onPause removed the listener, and
                        // onResume re-adds it under getConversationKey, which now returns the new
                        // id.
                        if (!paused) {
                            MessageManager.getInstance().removeListener(oldId, messageUpdateListener);
                            MessageManager.getInstance().addListener(newId, messageUpdateListener);
                        }
                        // onPrepareOptionsMenu recomputes the report and delete items, which are
                        // hidden while the conversation counts as new.
                        if (!MessageBoxChatFragment.this.conversation.isLocallyCreated() && conversationEmpty) {
                            invalidateOptionsMenu();
                        }
                        if (isAdded()) {
                            invalidateOptionsMenu();
                        }
                    }
                });
            }
        };

    /**
     * Clears the conversation listener, the layout listener and the contact actions, and drops any
     * IllTakeIt draft before teardown.
     */
    @Override
    public void onDestroy() {
        if (conversation != null) {
            conversation.clearListener();
        }
        if (mRecyclerView != null && mRecyclerView.getViewTreeObserver() != null) {
            mRecyclerView.getViewTreeObserver()
                         .removeOnGlobalLayoutListener(globalLayoutListener);
        }
        contactActions.release();
        clearDraftIfIllTakeIt();
        super.onDestroy();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.message_box_chat_fragment, container, false);

        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        // A fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Long presses on message rows open the copy menu built in onCreateContextMenu.
        registerForContextMenu(mRecyclerView);
        inputContainer = rootView.findViewById(R.id.input_container);
        messageInput = rootView.findViewById(R.id.message_input);
        sendButton = rootView.findViewById(R.id.btn_send);
        // Starts disabled; updateSendState enables it once there is text and the conversation is
        // loaded.
        setSendButtonEnabled(false);
        adListRow = rootView.findViewById(R.id.ad_list_row);
        adTitleView = rootView.findViewById(R.id.ad_title);
        adPriceView = rootView.findViewById(R.id.ad_price);
        thumbnailView = rootView.findViewById(R.id.thumbnail);
        reportedTextView = rootView.findViewById(R.id.mb_reported_text);
        // The adapter is given this fragment; item clicks and long presses come back through
        // onClick(int) and onItemLongPressed.
        mRecyclerAdapter = new MessageAdapter(MessageBoxChatFragment.this);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Shows the title from the arguments at once; bindAdRow replaces it with the ad's own
        // title when the details load.
        adTitleView.setText(adTitle);

        if (!TextUtils.isEmpty(adPhotoUrl)) {
            loadAdPhoto();
        }

        // A restored ad is bound only when it matches the requested ad id.
        if (ad != null && ad.getId().equals(adId)) {
            bindAdRow();
        }

        // Adds the multi-line flag to the existing input type; the field is sized at three lines
        // with a minimum of one.
        messageInput.setInputType(messageInput.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageInput.setLines(3);
        messageInput.setMinLines(1);
        // Every edit re-evaluates the send button and whether the quick replies show.
        messageInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSendState();
                updateQuickRepliesVisibility();
            }
        });

        // Layout passes are used to detect the soft keyboard opening and closing; see
        // onKeyboardVisibilityChanged.
        mRecyclerView.getViewTreeObserver()
                     .addOnGlobalLayoutListener(globalLayoutListener);
        // The row stays inert until ad details are known; loadAdDetails or onAdDetailsRetrieved
        // attaches the click listener.
        adListRow.setClickable(false);
        adListRow.setFocusable(false);

        quickRepliesView = rootView.findViewById(R.id.quick_replies_view);
        // Quick replies are turned off for the whole session when the screen was opened from a
        // notification or in the IllTakeIt flow.
        quickRepliesView.setShowQuickReplies(!isFromNotificationArg() && !isIllTakeItFlow());
        return rootView;
    }

    /**
     * Gives the quick replies the current conversation key and ad id so they can set up their
     * messages; does nothing before the view is created.
     */
    private void updateQuickReplies() {
        if (quickRepliesView != null) {
            quickRepliesView.setConversationId(getConversationKey());
            quickRepliesView.setupQuickReplyMessages(adId);
        }
    }

    private boolean isFromNotificationArg() {
        return getArguments() != null && getArguments().getBoolean("fromNotification", false);
    }

    /**
     * Quick replies show only while the input is empty, and never in the IllTakeIt flow.
     */
    private void updateQuickRepliesVisibility() {
        if (TextUtils.isEmpty(messageInput.getText()) && !isIllTakeItFlow()) {
            quickRepliesView.showQuickReplies();
        } else {
            quickRepliesView.hideQuickReplies();
        }
    }

    /**
     * Empties any IllTakeIt draft stored on the conversation when the fragment is destroyed.
     */
    private void clearDraftIfIllTakeIt() {
        if (isIllTakeItFlow() && conversation != null) {
            conversation.setDraftMessage("");
        }
    }

    /**
     * Exact, case-sensitive match of the "GaLabel" argument; a missing or empty label gives false.
     */
    private boolean isIllTakeItFlow() {
        String gaLabel = getArguments().getString("GaLabel");
        return gaLabel != null && !StringUtils.isEmpty(gaLabel) && gaLabel.equals("IllTakeIt");
    }

    /**
     * The icon and click listener stay the same; only the tint and the enabled state change.
     */
    private void setSendButtonEnabled(boolean enabled) {
        configureSendButton(
            R.drawable.ic_send,
            enabled ? R.color.mb_send_button_enabled : R.color.mb_send_button_disabled,
            enabled,
            sendClickListener
        );
    }

    /**
     * The click listener is reset on each call, but a disabled ImageButton does not deliver
     * clicks, so setEnabled is what blocks sending.
     */
    private void configureSendButton(int drawableRes, int colorRes, boolean enabled, View.OnClickListener listener) {
        sendButton.setImageDrawable(getDrawable(drawableRes));
        sendButton.setColorFilter(getColor(colorRes));
        sendButton.setEnabled(enabled);
        sendButton.setOnClickListener(listener);
    }

    /**
     * Only the ad, the conversation id and the name are saved; the ad id, title and photo URL are
     * read from the arguments again in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ad", ad);
        outState.putString("conversation_id", conversationId);
        outState.putString("counter_party_name", counterPartyName);
    }

    /**
     * Attached only after the ad is loaded. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
     * details activity of that class forward instead of starting another.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent detailsActivityIntent = SingleAdDetailsActivity.createIntent(ad);
            detailsActivityIntent.putExtra("ParentActivity", getActivity().getClass().getName());
            detailsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(detailsActivityIntent);
        }
    };

    /**
     * Tracking runs before sending, so trackFirstMessage checks the conversation's messages as
     * they were before this send.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = messageInput.getText().toString();
            trackFirstMessage(text);
            sendTextMessage(text);
            // Clearing the field fires the text watcher, and with empty text updateSendState
            // disables the send button.
            messageInput.setText("");
            // clearing the input shows the quick replies again, so hide them
            quickRepliesView.hideQuickReplies();
        }
    };

    /**
     * The keyboard is taken as shown when the root view is more than 300 pixels taller than the
     * visible frame. For example, a root of 2000 and a frame from 0 to 1200 gives a difference of
     * 800, so the keyboard counts as shown and the ad row is hidden.
     */
    private void onKeyboardVisibilityChanged() {
        mRecyclerView.getWindowVisibleDisplayFrame(visibleFrame);
        int heightDiff =
            mRecyclerView.getRootView()
                         .getHeight() - (visibleFrame.bottom - visibleFrame.top);
        boolean visible = heightDiff > 300;
        if (visible != keyboardShown) {
            keyboardShown = visible;
            if (adListRow != null) {
                adListRow.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
            // Scrolls after each change so the last message stays in view in the resized list.
            scrollToBottom(true);
        }
    }

    /**
     * Back navigation goes to the parent activity instead of popping a fragment stack.
     */
    @Override
    public void popStack() {
        goToParentActivity();
    }

    private boolean isReported() {
        return conversation != null && conversation.isReported();
    }

    private boolean isBlocked() {
        return conversation != null && conversation.isBlocked();
    }

    private boolean isClosed() {
        return conversation != null && conversation.isClosed();
    }

    /**
     * Checks in priority order: reported, then blocked, then closed, then the normal input state.
     * A blocked or closed conversation first drops a trailing failed message. In the normal state,
     * empty input tries to restore the stored draft, and typed input clears the stored draft
     * because the field now holds it. Send is enabled only with text and a loaded or locally
     * created conversation; for example, restored text before the load completes still leaves it
     * disabled.
     */
    private void updateSendState() {
        if (isReported()) {
            showReportedState();
        } else if (isBlocked()) {
            removeFailedMessage();
            showReportedState();
        } else if (isClosed()) {
            removeFailedMessage();
            showClosedConversation(conversation.getCounterPartyName());
        } else {
            boolean hasTextToSend = !StringUtils.isEmpty(messageInput.getText().toString());
            if (!hasTextToSend) {
                hasTextToSend = restoreDraft();
            } else if (conversation != null) {
                conversation.setDraftMessage("");
            }
            if (hasTextToSend
                && (conversationLoaded || (conversation != null && conversation
                .isLocallyCreated()))) {
                setSendButtonEnabled(true);
            } else {
                setSendButtonEnabled(false);
            }
        }
    }

    /**
     * Dereferences conversation without a check; the callers reach it only when a conversation is
     * held. A locally created conversation gets the "reported by someone" text.
     */
    private void showReportedState() {
        if (isAdded()) {
            DisplayUtils.hideKeyboard(getActivity(), messageInput);
            inputContainer.setVisibility(View.GONE);
            reportedTextView.setVisibility(View.VISIBLE);
            if (conversation.isLocallyCreated()) {
                reportedTextView.setText(getString(R.string.conversation_reported_by_someone));
            } else if (conversation.isReportedByMe()) {
                reportedTextView.setText(getString(R.string.conversation_reported_by_me));
            } else {
                reportedTextView.setText(getString(R.string.conversation_reported_by_counter_party));
            }
        }
    }

    /**
     * The counterparty name appears only for conversations that were not created locally.
     */
    private void showClosedConversation(String userName) {
        if (isAdded()) {
            DisplayUtils.hideKeyboard(getActivity(), messageInput);
            inputContainer.setVisibility(View.GONE);
            reportedTextView.setVisibility(View.VISIBLE);
            if (conversation.isLocallyCreated()) {
                reportedTextView.setText(getString(R.string.conversation_closed_without_name));
            } else {
                reportedTextView.setText(getString(R.string.conversation_closed_with_name, userName));
            }
        }
    }

    /**
     * Consumes the stored draft in either case by clearing it on the conversation. When the draft
     * is non-empty, it is put in the input with the cursor at the end, marked on ChatSession and
     * the keyboard is toggled; true tells updateSendState there is text. setText also fires the
     * text watcher, which runs updateSendState again with the now non-empty input.
     */
    private boolean restoreDraft() {
        if (conversation != null) {
            String draft = conversation.getDraftMessage();
            conversation.setDraftMessage("");
            if (!StringUtils.isEmpty(draft)) {
                messageInput.setText(draft);
                messageInput.requestFocus();
                messageInput.setSelection(messageInput.getText().length());
                chatSession.setDraftRestored(true);
                toggleKeyboard(getActivity());
                return true;
            }
        }
        return false;
    }

    /**
     * toggleSoftInput toggles, so it hides the keyboard if it is already showing; the null check
     * only skips the call when there is no activity.
     */
    private void toggleKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Tapping a failed chat message resends it; taps on any other row are ignored.
     */
    @Override
    protected void onClick(int index) {
        MBMessageInterface messageInterface = mRecyclerAdapter.getItem(index);

        if (messageInterface.getMBMessageProvider() == MBMessageInterface.MBMessageProvider.CHAT_MESSAGE) {
            MBChatMessage chatMessage = (MBChatMessage) messageInterface;

            if (chatMessage.getStatus().equals(MBChatMessage.MBMessageStatus.FAILED)) {
                resendMessage(chatMessage, index);
            }
        }
    }

    /**
     * Only chat messages get the copy menu; their text is kept for onContextItemSelected before
     * the row's context menu opens.
     */
    @Override
    public void onItemLongPressed(int position) {
        MBMessageInterface messageInterface = mRecyclerAdapter.getItem(position);
        if (messageInterface.getMBMessageProvider() == MBMessageInterface.MBMessageProvider.CHAT_MESSAGE) {
            selectedMessageText = ((MBChatMessage) messageInterface).getMessage();
            mRecyclerView.findViewHolderForAdapterPosition(position).itemView.showContextMenu();
        }
    }

    /**
     * Three branches: finish if an exit was requested, prompt for a display name if one is
     * required, otherwise set up the chat. The prompt branch registers no listeners and leaves
     * paused unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (exitRequested) {
            finish();
        } else if (conversation != null && new ChatEnabledChecker().isDisplayNameRequired()) {
            promptDisplayName(conversation);
        } else {

            paused = false;
            chatSession = new ChatSession();
            // Registered under the current key; onPause removes it under the same key, and id
            // changes in between are handled by conversationIdListener.
            MessageManager.getInstance().addListener(getConversationKey(), messageUpdateListener);
            UserProfileManager.getInstance().addListener(userProfileListener);

            new NotificationClearer().clearNotifications();

            // Sends the page view now if the ad is known; otherwise trackAdConversation defers it
            // until the ad arrives.
            trackAdConversation(true);

            // The cache is tried first and the network load runs only if the cache cannot be used;
            // on a load, the load callback sets up the quick replies instead.
            if (!restoreCachedConversation()) {
                loadConversation();
            } else {
                updateQuickReplies();
            }
            if (conversation != null) {
                counterPartyName = conversation.getCounterPartyName();
                if (counterPartyName != null && !counterPartyName.isEmpty()) {
                    updateActionBarTitle();
                }
            }

            // May restore the draft that onPause stored on the conversation.
            updateSendState();
            loadAdDetailsIfNeeded();
        }
    }

    /**
     * Both menus are inflated into one. The SMS and call items use ContactButton action views that
     * contact through the current ad; onPrepareOptionsMenu hides them while there is no ad.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.conversation_quick_offer_other_contact_methods, menu);
        inflater.inflate(R.menu.mb_chat_menu, menu);


        smsMenuItem = menu.findItem(R.id.sms_from_chat);
        final ContactButton smsButton = (ContactButton) MenuItemCompat.getActionView(smsMenuItem);
        smsButton.setImageDrawable(smsMenuItem.getIcon());
        smsButton.setProgressBarColorRes(R.color.textPrimaryDarkBackground);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactActions.contact(ad, Ad.ContactMethod.SMS, smsButton);
            }
        });

        callMenuItem = menu.findItem(R.id.call_from_chat);
        final ContactButton callButton = (ContactButton) MenuItemCompat.getActionView(callMenuItem);
        callButton.setImageDrawable(callMenuItem.getIcon());
        callButton.setProgressBarColorRes(R.color.textPrimaryDarkBackground);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactActions.contact(ad, Ad.ContactMethod.PHONE, callButton);
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Items are removed, never added back, on each prepare pass: report is removed once reported,
     * both are removed for a new conversation, and each is removed when its AppConfig switch is
     * off. SMS and call are shown only if the ad accepts them.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (conversation != null && conversation.isReported()) {
            menu.removeItem(R.id.report_conversation_item);
        }

        if (isNewConversation()) {
            menu.removeItem(R.id.report_conversation_item);
            menu.removeItem(R.id.delete_conversation_item);
            conversationEmpty = true;
        }

        if (!AppConfig.getInstance().isConversationDeleteEnabled()) {
            menu.removeItem(R.id.delete_conversation_item);
        }

        if (!AppConfig.getInstance().isConversationReportEnabled()) {
            menu.removeItem(R.id.report_conversation_item);
        }

        smsMenuItem.setVisible(ad != null && ad.acceptsSMS());
        callMenuItem.setVisible(ad != null && ad.acceptsPhoneCalls());
    }

    /**
     * True for a locally created conversation, or for one whose message list is present and empty;
     * a null message list counts as not new unless the conversation was created locally.
     */
    public boolean isNewConversation() {
        return conversation != null && (conversation.isLocallyCreated() || (conversation
            .getConversationMessages() != null && conversation.getConversationMessages()
                                                              .size() == 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Delete and report are handled here and count as consumed; every other item goes to the
        // superclass.
        boolean isConsumed = true;

        if (itemId == R.id.delete_conversation_item) {
            deleteConversation();
        } else if (itemId == R.id.report_conversation_item) {
            showReportDialog();
        } else {
            isConsumed = super.onOptionsItemSelected(item);
        }

        return isConsumed;
    }

    /**
     * When AppConfig requires confirmation, a dialog asks first and cancelling only logs an event;
     * otherwise the report is sent at once.
     */
    private void showReportDialog() {
        getAnalytics().sendEvent("MessageFlagBegin");
        boolean needsConfirmation = AppConfig.getInstance().isReportConfirmationEnabled();
        if (needsConfirmation) {
            ConfirmationDialog.Builder dialogBuilder =
                new ConfirmationDialog.Builder("MB_REPORT_DIALOG");
            dialogBuilder.setTitle(getString(R.string.ReportConversationAlertTitle))
                         .setMessage(getString(R.string.ReportConversationAlertText))
                         .setPositiveButtonText(getString(R.string.ReportConversationButtonText))
                         .setNegativeButtonText(getString(R.string.Cancel))
                         .setPositiveListener(new DialogClickListener() {
                             @Override
                             public void onClick(String dialogTag, int which, Bundle data) {
                                 reportConversation();
                             }
                         })
                         .setNegativeListener(new DialogClickListener() {
                                 @Override
                                 public void onClick(String dialogTag, int which, Bundle data) {
                                     getAnalytics().sendEvent("MessageFlagCancel");
                                 }
                             }
                         )
                         .build()
                         .show(getActivity(), getFragmentManager());
        } else {
            reportConversation();
        }
    }

    /**
     * Does nothing without a conversation. On success the server's conversation replaces the held
     * one; with confirmation enabled, the input is cleared and the reported banner shown,
     * otherwise a toast confirms. The menu is then rebuilt so the report item drops out.
     */
    private void reportConversation() {
        if (conversation != null) {
            getAnalytics().sendEvent("MessageFlagAttempt");
            showProgressBar();

            ConversationManager.getInstance().reportConversation(conversation.getConversationId(),
                    new ConversationManager.ConversationLoadCallback() {
                        @Override
                        public void onConversationLoaded(final Conversation conversation, int numNewMessages) {
                            // The success event is sent on the callback's thread, before the UI
                            // work is posted.
                            getAnalytics().sendEvent("MessageFlagSuccess");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        if (MessageBoxChatFragment.this.conversation != null) {
                                            MessageBoxChatFragment.this.conversation.clearListener();
                                        }
                                        MessageBoxChatFragment.this.conversation = conversation;

                                        if (AppConfig.getInstance()
                                                .isReportConfirmationEnabled()) {
                                            messageInput.setText("");
                                            showReportedState();
                                        } else {
                                            Toast.makeText(getActivity(), R.string.conversation_reported_successfully,
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                        invalidateOptionsMenu();
                                        hideProgressBar();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final ApiErrorCode errorCode) {
                            getAnalytics().sendEvent("MessageFlagFail");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        showErrorDialog(errorCode, RetryType.Report);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Does nothing without a conversation. On success the spinner is hidden and the screen returns
     * to its parent.
     */
    private void deleteConversation() {
        if (conversation != null) {
            getAnalytics().sendEvent("MessageDeleteAttempt");
            showProgressBar();
            ConversationManager.getInstance().deleteConversation(conversation.getConversationId(),
                    new ConversationManager.ConversationDeleteCallback() {
                        @Override
                        public void onConversationDeleted(Conversation conversation, ConversationList list) {
                            getAnalytics().sendEvent("MessageDeleteSuccess");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                    popStack();
                                }
                            });
                        }

                        @Override
                        public void onError(final ApiErrorCode errorCode) {
                            getAnalytics().sendEvent("MessageDeleteFail");
                            // showErrorDialog posts itself to the UI thread, so calling it from
                            // the callback thread is fine.
                            showErrorDialog(errorCode, RetryType.Delete);
                        }
                    });
        }
    }

    /**
     * The spinner is always hidden. A session timeout opens login, a network failure opens the
     * shared failure dialog, and any other error except NO_ERROR shows a retry dialog, but only
     * while the fragment is visible. Retry re-runs the operation named by retryType.
     */
    private void showErrorDialog(final ApiErrorCode errorCode, final RetryType retryType) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                    startNetworkFailureDialog();
                } else if (errorCode != ApiErrorCode.NO_ERROR && isVisible()) {
                    ConfirmationDialog.Builder dialogBuilder =
                        new ConfirmationDialog.Builder("MB_CHAT_ERROR_DIALOG");
                    dialogBuilder.setTitle(getString(R.string.Error))
                                 .setMessage(getString(R.string.MessageBoxServiceUnavailable))
                                 .setPositiveButtonText(getString(R.string.Retry))
                                 .setNegativeButtonText(getString(R.string.OK))
                                 .setPositiveListener(new DialogClickListener() {
                                     @Override
                                     public void onClick(String dialogTag, int which, Bundle data) {
                                         switch (retryType) {
                                             case Delete:
                                                 deleteConversation();
                                                 break;
                                             case Report:
                                                 reportConversation();
                                                 break;
                                             case Load:
                                                 loadConversation();
                                                 break;
                                         }
                                     }
                                 })
                                 .setCallbackClass(MessageBoxChatFragment.class)
                                 .build()
                                 .show(getActivity(), getFragmentManager());
                }
            }
        });

    }

    /**
     * Tells the error dialog's Retry button which failed operation to run again.
     */
    private enum RetryType {Delete, Report, Load}

    ;

    //loads the chat from cache if possible, and returns true if cache is fine
    private boolean restoreCachedConversation() {

        // The cache is used only while the adapter is empty. Once messages are shown, this returns
        // false, so a later onResume reloads from the network.
        if (this.mRecyclerAdapter.getItemCount() == 0) {
            Conversation conversation = ConversationManager.getInstance().getConversation(getConversationKey());
            if (conversation != null && conversation.haveMessagesPopulated()) {
                PushNotificationManager.getInstance().setActiveConversation(conversation);
                mRecyclerAdapter.setConversation(conversation);
                // Posted to the view's queue so the scroll runs after the current call, once the
                // adapter has its new items.
                this.mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom(false);
                    }
                });
                conversationLoaded = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Results arrive at conversationLoadListener, which also hides the spinner.
     */
    private void loadConversation() {
        showProgressBar();
        ConversationManager.getInstance().loadConversation(getConversationKey(),
                conversationLoadListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        // getDraftMessage may fall back to the text of a trailing failed message, so an unsent
        // message survives as a draft.
        String draft = getDraftMessage();
        if (!TextUtils.isEmpty(draft)) {
            getAnalytics().sendEvent("MessageSave");
            if (conversation != null) {
                conversation.setDraftMessage(draft);
            }
        }
        // Clears the active conversation so push handling no longer treats this chat as on screen.
        PushNotificationManager.getInstance().clearActiveConversation();
        if (chatSession.shouldTrack()) {
            // The event name follows the chat direction recorded in ChatSession; the label is
            // built from the adapter's messages.
            String gaEvent = chatSession.isSellerToBuyer() ? "S2BChat" : "B2SChat";
            getAnalytics().withLabel(chatSession.getTrackingLabel(mRecyclerAdapter)).sendEvent(gaEvent);
        }

        MessageManager.getInstance().removeListener(getConversationKey(), messageUpdateListener);
        UserProfileManager.getInstance()
            .removeListener(userProfileListener);
        // Keyboard hiding during pause is guarded; any exception is only logged.
        try {
            if (getActivity() != null) {
                DisplayUtils.hideKeyboard(getActivity(), messageInput);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception", e);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // getActivity() can be null here, in which case the menu is left empty.
        Activity activity = getActivity();
        if (activity != null) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.mb_chat_context_menu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_copy) {
            // Uses the context from ContextProvider for the clipboard service; the clip label is
            // empty and the text is the one saved on long press.
            ClipboardManager clipboard = (ClipboardManager) ContextProvider.getContext()
                                                                           .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData newClip = ClipData.newPlainText("", selectedMessageText);
            clipboard.setPrimaryClip(newClip);

            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Empty when the input is hidden (reported or closed). Otherwise it is the typed text, or, if
     * that is empty and the last adapter item is a failed chat message, that message's text. For
     * example, empty input after a failed "hello" gives "hello".
     */
    public String getDraftMessage() {
        String draft = "";
        if (inputContainer.getVisibility() == View.VISIBLE) {
            draft = messageInput.getText().toString();
            if (StringUtils.isEmpty(draft)) {
                draft = "";
                if (mRecyclerAdapter.getItemCount() > 0) {
                    MBMessageInterface message = mRecyclerAdapter.getItem(mRecyclerAdapter.getItemCount() - 1);
                    if (message.getMBMessageProvider() == MBMessageInterface.MBMessageProvider.CHAT_MESSAGE) {
                        MBChatMessage chatMessage = (MBChatMessage) message;
                        if (chatMessage.getStatus() == MBChatMessage.MBMessageStatus.FAILED) {
                            draft = chatMessage.getMessage();
                        }
                    }
                }
            }
        }
        return draft;
    }

    /**
     * Without an ad id there is nothing to fetch, and the row stays inert.
     */
    private void loadAdDetailsIfNeeded() {
        if ((adId != null)) {
            loadAdDetails();
        }
    }

    /**
     * If the held ad is missing or is a different ad, the details are fetched and arrive in
     * onAdDetailsRetrieved; otherwise the row only needs its click handling enabled.
     */
    private void loadAdDetails() {
        if (ad == null || !ad.getId().equals(adId)) {
            //row is not yet bound to correct ad details, so load ad details and bind
            AdDetailsLoader adDetailsLoader = new AdDetailsLoader();
            adDetailsLoader.retrieveAdDetails(adId, this);
        } else {
            //row already bound so we just need to enable ad navigation
            adListRow.setClickable(true);
            adListRow.setFocusable(true);
            adListRow.setOnClickListener(adClickListener);
        }
    }

    @Override
    public void onAdDetailsRetrieved(Ad _ad) {
        // Fields and tracking are updated only when the ad actually changes; binding and enabling
        // the row happen on every result.
        if (ad == null || !ad.getId().equals(adId)) {
            ad = _ad;
            chatSession.setOwnAd(this.isOwnAd(ad));
            updateEmptyState();
            // Passing false sends only a page view that onResume deferred earlier.
            trackAdConversation(false);
            invalidateOptionsMenu();
        }
        bindAdRow();
        adListRow.setClickable(true);
        adListRow.setFocusable(true);
        adListRow.setOnClickListener(adClickListener);
    }

    @Override
    public void onError(ApiError error) {
        // Leaves the row without navigation when the details cannot be loaded.
        adListRow.setClickable(false);
    }

    /**
     * Posts to the activity's UI thread and does nothing once the fragment is detached.
     */
    public void appendChatMessage(final MBChatMessage message) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MessageAdapter) mRecyclerAdapter).addMessage(message);
                    scrollToBottom(true);

                }
            });
        }
    }

    /**
     * The last index is count minus one; for example, five items scroll to position 4. Does
     * nothing when detached or empty.
     */
    private void scrollToBottom(boolean smoothScroll) {
        if (isAdded() && mRecyclerAdapter.getItemCount() > 0) {
            if (smoothScroll) {
                mRecyclerView.smoothScrollToPosition(mRecyclerAdapter.getItemCount() - 1);
            } else {
                mRecyclerView.scrollToPosition(mRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * False for a null ad, an ad without a user id, or when the ids differ.
     */
    public boolean isOwnAd(Ad ad) {
        return ad != null
            && ad.getUserId() != null
            && ad.getUserId()
                 .equals(UserAccountManager.getInstance()
                                           .getUserId());
    }

    /**
     * For example, onResume calls this with true while ad is null, so the flag is set; when the ad
     * arrives the call with false sends the page view and resets the flag. A call with false and
     * no pending flag changes nothing, since OR-ing false keeps it false.
     */
    private void trackAdConversation(boolean reload) {
        if (ad != null && (reload || adConversationTracked)) {
            getEntryTracker()
                          .sendPageView("AdConversation");
            adConversationTracked = false;
        } else {
            adConversationTracked |= reload;
        }
    }

    /**
     * Does nothing without an ad or once detached. The poster's profile is requested only when no
     * name is known and the ad is not the user's own; the result comes back through
     * userProfileListener.
     */
    private void bindAdRow() {
        if (ad != null && isAdded()) {

            UserProfileManager profileManager = UserProfileManager.getInstance();
            if (counterPartyName == null && !isOwnAd(ad)) {
                profileManager.requestProfile(ad);
            }

            adTitleView.setText(ad.getUnicodeTitle());
            String firstThumb = ad.getPictures()
                                  .getFirstListUrl();
            // A photo URL passed in the arguments takes precedence; the ad's first listing picture
            // is used only when none was given.
            if (!TextUtils.isEmpty(firstThumb) && TextUtils.isEmpty(adPhotoUrl)) {
                adPhotoUrl = firstThumb;
                loadAdPhoto();
            }
            adPriceView.setText(ad.getDisplayPrice());
        }
    }

    /**
     * Glide.with(this) ties the request to the fragment's lifecycle; DiskCacheStrategy.DATA caches
     * the original downloaded data.
     */
    private void loadAdPhoto() {
        Glide.with(this)
           .load(adPhotoUrl)
           .diskCacheStrategy(DiskCacheStrategy.DATA)
           .apply(ImageTransforms.forView(thumbnailView, null))
           .into(thumbnailView);
    }

    @Override
    public void onClick(String dialogTag, int which, Bundle data) {
        // Retrying the "errorConversation" dialog reloads the ad details; in the deep-link case,
        // any dialog click also backs out of the screen.
        if ("errorConversation".equals(dialogTag) && which == DialogInterface.BUTTON_POSITIVE) {
            loadAdDetailsIfNeeded();
        }
        if(focusInputOnLoad && isAdded()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The status is reset to CREATED and the row refreshed before sending, so the message no
     * longer shows as failed while the resend is in flight.
     */
    private void resendMessage(MBChatMessage message, int position) {
        message.setStatus(MBChatMessage.MBMessageStatus.CREATED);
        mRecyclerAdapter.notifyItemChanged(position);
        new OfferSender().resendMessage(getConversationKey(), message, ad, chatSession.isSellerToBuyer(), this);
    }

    private void sendTextMessage(String message) {
        // Results come back through the OfferCallback methods of this fragment.
        new OfferSender().sendMessage(getConversationKey(), message, ad, chatSession.isSellerToBuyer(), this);
    }

    /**
     * appendChatMessage posts to the UI thread again; recordMessage runs at once on the caller's
     * thread, without waiting for that append.
     */
    public void onMessageUpdated(final MBChatMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appendChatMessage(message);
            }
        });
        chatSession.recordMessage(message);
    }


    /**
     * Notification entry wins over "from_conversation" (MessageCenter); anything else is VIP. The
     * value goes into custom dimension 50 of a new tracker.
     */
    public AnalyticsTracker getEntryTracker() {
        String entryPoint = isFromNotification()
            ? "Notification"
            : getArguments().getBoolean("from_conversation", false) ? "MessageCenter" : "VIP";
        return getAnalytics().withCustomDimension(Integer.valueOf(50), entryPoint);
    }

    private boolean isFromNotification() {
        return getArguments().getBoolean("fromNotification", false);
    }

    private void trackFirstMessage(String message) {
        // Looks the conversation up by the conversationId field rather than getConversationKey;
        // nothing is tracked when the manager does not know it.
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation != null && conversation.getConversationMessages().isEmpty()) {
            chatTracker.trackMessageSendAttempt(message, ad);
        }
    }

    /**
     * Decides between the new and existing conversation events by whether the cached conversation
     * has any messages; nothing is tracked when it is not cached.
     */
    private void updateEmptyState() {
        Conversation conversation =
            ConversationManager.getInstance().getConversation(conversationId);
        if (conversation != null) {
            if (conversation.getConversationMessages().isEmpty()) {
                chatTracker.trackNewConversation(ad);
            } else {
                chatTracker.trackExistingConversation(ad);
            }
        }
    }

    @Override
    public void onMessageSent(MBChatMessage mbChatMessage, String conversationId) {
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // A size of exactly one means the first message of the conversation; later sends are not
        // tracked here.
        if (conversation != null && conversation.getConversationMessages().size() == 1) {
            chatTracker.trackMessageSent(mbChatMessage.getMessage(), ad, conversationId);
        }
    }

    @Override
    public void onMessageSendFailed(MBChatMessage mbChatMessage, String conversationId) {
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // As with success, only the first message's failure is tracked.
        if (conversation != null && conversation.getConversationMessages().size() == 1) {
            chatTracker.trackMessageFailed(mbChatMessage.getMessage(), ad, conversationId);
        }
    }

    /**
     * A send revealed that the counterparty reported the conversation: it is marked, the failed
     * message is dropped and the input is replaced by the banner.
     */
    @Override
    public void onConversationReported(MBChatMessage mbMessageInterface, String conversationId) {
        if (conversation != null) {
            conversation.setReportedByCounterParty(true);
            removeFailedMessage();
            showReportedState();
        }
    }

    /**
     * The banner uses the name delivered with this callback rather than the conversation's stored
     * one.
     */
    @Override
    public void onConversationClosed(MBChatMessage mbMessageInterface, String conversationId, String counterPartyName) {
        if (conversation != null) {
            removeFailedMessage();
            showClosedConversation(counterPartyName);
        }
    }

    /**
     * Returns a new tracker bound to the current ad, which may still be null.
     */
    public AnalyticsTracker getAnalytics() {
        return new AnalyticsTracker().withAd(ad).withDefaults();
    }

    /**
     * Only a trailing failed message is removed, and the adapter is re-bound to the whole
     * conversation to reflect the change.
     */
    private void removeFailedMessage() {
        if (conversation != null) {
            MBChatMessage lastMessage = conversation.getLastChatMessageOrNull();
            if (lastMessage != null && lastMessage.getStatus() == MBChatMessage.MBMessageStatus.FAILED) {
                conversation.getConversationMessages().remove(lastMessage);
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.setConversation(conversation);
                }
            }
        }
    }

    private boolean hasRobotLastMessage() {
        // A message counts only if it is the conversation's last chat message and is marked as
        // robot.
        return conversation.getLastChatMessageOrNull() != null && conversation.getLastChatMessageOrNull().isRobot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsEvent eventInfo) {
        // Prefills the input, which fires the text watcher, and replaces the tracker's begin
        // category and label with the event's values.
        setInputText(eventInfo.getMessage());
        chatTracker.setBeginCategory(eventInfo.getBeginCategory());
        chatTracker.setGaLabel(eventInfo.getGaLabel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent eventInfo) {
        // Updates the matching message in the adapter.
        mRecyclerAdapter.updateMessage(eventInfo.getMessage());
    }

    private void setInputText(String text) {
        messageInput.setText(text);
    }

    /**
     * Tracks taps on "geo" and "tel" links; other schemes, and any event that arrives before the
     * ad is loaded, are ignored.
     */
    @Subscribe
    public void onEvent(final ExternalIntentEvent event) {
        if (ad != null) {
            switch(event.getScheme()) {
                case "geo":
                    trackMapClick();
                    break;
                case "tel":
                    trackPhoneClick();
                    break;
            }
        }
    }

    /**
     * Logs a bot-message click when a conversation is held, then opens a search. Search parameters
     * are built only when the span's parameters contain "?"; otherwise the search starts with an
     * empty bundle.
     */
    @Subscribe
    public void onEvent(final ClickableSpanEvent clickableEvent) {
        Logger.log(LOG_TAG, "received MB Message clickable span click: " + clickableEvent.getSpanText() + " with parameters " + clickableEvent.getParameters());
        if (isAdded() && clickableEvent.getParameters() != null) {

            if(conversation != null) {
                getAnalytics().withCategory("AdConversation")
                        .withAd(ad)
                        .withLabel(clickableEvent.getLabel())
                        .withCustomDimension(Integer.valueOf(75), (isFromNotification()) ? "Yes" : "No")
                        .withCustomDimension(Integer.valueOf(144), conversationId)
                        .sendEvent("BotMessageClicked");
            }

            Bundle searchParams = new Bundle();
            if (clickableEvent.getParameters().contains("?")) {
                searchParams.putParcelable("search-parameters",
                        SearchParametersFactory.getInstance().createSearchParameters(buildSearchUrl(clickableEvent.getParameters())));
            }

            Intent intent = new Intent(getActivity(), SearchAdListActivity.class);
            intent.putExtra("ParentActivity", getActivity().getClass().getName());
            intent.putExtra("args", searchParams);

            ((BaseActivity) getActivity()).startActivityWithAnimations(intent, R.anim.activity_fade_in,
                    R.anim.activity_no_anim);
        }
    }

    /**
     * HTML entities are decoded first. Text without an http or https scheme is treated as a query;
     * for example, "q=bike&amp;page=2" becomes the base URL followed by "ads?q=bike&page=2". Null
     * is returned unchanged.
     */
    private String buildSearchUrl(String chunk) {
        String result = chunk;

        if (chunk != null) {
            result = Html.fromHtml(chunk).toString();
            if (!result.contains("http://") && !result.contains("https://")) {
                ApiUrlProvider builder = new ApiUrlProvider();
                result = builder.getBaseUrl() + "ads?" + result;
            }
        }

        return result;
    }

    private void trackPhoneClick() {
        // The value depends only on whether the current user posted the ad.
        String optVal = isOwnAd(ad) ? "CHAT_S2B" : "CHAT_B2S";
        getAnalytics().withCategory("AdConversation").withCustomDimension(Integer.valueOf(37), optVal).sendEvent("MessagePhoneBegin");
    }

    private void trackMapClick() {
        String optVal = isOwnAd(ad) ? "CHAT_S2B" : "CHAT_B2S";
        getAnalytics().withCategory("AdConversation").withCustomDimension(Integer.valueOf(37), optVal).sendEvent("MessageViewMap");
    }

    private void trackBotMessageShown(int numNewMessages) {
        // Sent when the load brought new messages or the screen came from a notification, and the
        // last chat message is a robot message; the label is that message's text.
        if((numNewMessages > 0 || isFromNotification()) && hasRobotLastMessage()) {
            getAnalytics().withCategory("AdConversation").withAd(ad)
                    .withLabel(conversation.getLastChatMessageOrNull().getMessage())
                    .withCustomDimension(Integer.valueOf(75), (isFromNotification()) ? "Yes" : "No")
                    .withCustomDimension(Integer.valueOf(144), conversation.getConversationId())
                    .sendEvent("BotMessageShown");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onStart from failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart, so no events reach a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called on every layout pass of the list's view tree; added in onCreateView and removed in
     * onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onKeyboardVisibilityChanged();
        }
    };


}
