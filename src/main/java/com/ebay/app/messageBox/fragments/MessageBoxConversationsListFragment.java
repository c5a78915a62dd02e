/*
 * Shows the signed-in user's conversation list and reacts to ConversationManager changes. onResume
 * registers the push and conversation listeners, clears the list if the user changed, loads the
 * conversations and checks for a deep link; onPause removes both listeners. Each manager callback
 * is posted to the UI thread, updates the adapter and switches between the list and the empty
 * view. Deletes start from action mode or an error retry: a snackbar with Undo is shown, and
 * ConversationManager is asked to delete after 3500 ms. Tapping an item either goes through the
 * display-name screen first, reopening the chat by its saved conversation id on RESULT_OK, or
 * opens the chat directly.
 */
package com.ebay.app.messageBox.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseListFragment;
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog;
import com.ebay.app.common.fragments.dialogs.DialogListeners;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.messageBox.ChatEnabledChecker;
import com.ebay.app.messageBox.activities.MessageBoxChatActivity;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.messageBox.adapters.ConversationAdapter;
import com.ebay.app.messageBox.managers.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.push.notifications.NotificationClearer;
import com.ebay.app.messageBox.push.notifications.PushNotificationManager;
import com.ebay.app.postAd.activities.PostAdIntents;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.List;

public class MessageBoxConversationsListFragment extends BaseListFragment<ConversationAdapter>
            implements PushNotificationManager.Listener {

    private static final String TAG = MessageBoxConversationsListFragment.class.getSimpleName();

    /**
     * Bundle keys used to save and restore the two string fields across recreation.
     */
    private static final String KEY_CURRENT_USER = "mbCurrentUser";
    private static final String KEY_CLICKED_CONVERSATION_ID = "mbClickedConversationId";

    /**
     * Request code that onActivityResult matches against when the display-name screen returns.
     */
    private static final int REQUEST_DISPLAY_NAME = 6263;

    private View rootView;
    private View emptyView;

    /**
     * Id of the user whose list was last loaded; onResume compares it to spot an account switch.
     */
    private String currentUser;
    /**
     * Kept in saved state because the display-name screen may return after this fragment has been
     * recreated.
     */
    private String clickedConversationId;

    /**
     * The manager may call these off the main thread, so every callback is wrapped in
     * runOnUiThread before it touches views or the adapter.
     */
    private ConversationManager.ConversationListener conversationListener = new ConversationManager.ConversationListener() {
        @Override
        public void onConversationsLoaded(ConversationList conversationList) {
            runOnUiThread(() -> {
                    MessageBoxConversationsListFragment.this.onConversationsLoaded(conversationList);
                    updateEmptyState();
                });
        }

        @Override
        public void onConversationAdded(Conversation conversation, ConversationList conversationList) {
            runOnUiThread(() -> {
                        mRecyclerAdapter.addConversation(conversation);
                        updateEmptyState();
                    });
        }

        @Override
        public void onConversationRemoved(Conversation conversation, ConversationList conversationList) {
            runOnUiThread(() -> {
                        mRecyclerAdapter.removeConversation(conversation);
                        updateEmptyState();
                    });
        }

        @Override
        public void onConversationUpdated(Conversation conversation, ConversationList conversationList) {
            runOnUiThread(() -> {
                        mRecyclerAdapter.updateConversation(conversation);
                        updateEmptyState();
                    });
        }

        @Override
        public void onError(ApiErrorCode errorCode) {
            runOnUiThread(() -> {
                        hideProgressBar();
                        // A failed load passes no conversations, since only the Delete retry uses
                        // that list.
                        handleError(errorCode, RetryType.GetConversations, null);
                    });
        }
    };

    /**
     * A session timeout sends the user to login, a network failure shows the network dialog, and
     * any other code shows a Retry/OK dialog whose Retry replays the given retry type.
     */
    private void handleError(ApiErrorCode errorCode, RetryType retryType, List<Conversation> conversations) {
        if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            gotoLoginActivity(null);
        }
        else if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            startNetworkFailureDialog();
            hideProgressBar();
        }
        else {
            // The dialog is built with the tag "MessageBoxServiceUnavailable", and OK only stops
            // the progress indicators.
            new ConfirmationDialog.Builder("MessageBoxServiceUnavailable")
                    .setTitle(getString(R.string.Error))
                    .setMessage(getString(R.string.MessageBoxServiceUnavailable))
                    .setPositiveButtonText(getString(R.string.Retry))
                    .setNegativeButtonText(getString(R.string.OK))
                    .setPositiveListener(new DialogListeners.DialogClickListener() {
                        @Override
                        public void onClick(String dialogTag, int pos, Bundle payload) {
                            // GetConversations retries as a forced, visible refresh; Delete shows
                            // the snackbar again and schedules the same list for deletion with the
                            // same 3500 ms delay.
                            switch (retryType) {
                                case GetConversations:
                                    loadConversations(true, false);
                                    break;
                                case Delete:
                                    deleteConversations(conversations, 3500L);
                                    break;
                            }
                        }
                    })
                    .setNegativeListener(new DialogListeners.DialogClickListener() {
                        @Override
                        public void onClick(String dialogTag, int pos, Bundle payload) {
                            hideProgressBar();
                        }
                    })
                    .build()
                    .show(getActivity(), getFragmentManager());
        }
    }

    // ==============================
    // Fragment Life Cycle
    // ==============================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CURRENT_USER, currentUser);
        outState.putString(KEY_CLICKED_CONVERSATION_ID, clickedConversationId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Values come back only when the fragment is recreated; on a fresh start both stay null.
        if (savedInstanceState != null) {
            currentUser = savedInstanceState.getString(KEY_CURRENT_USER);
            clickedConversationId = savedInstanceState.getString(KEY_CLICKED_CONVERSATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        // rootView must be set before setupRecyclerView, which looks up the recycler view through
        // it.
        rootView = inflater.inflate(R.layout.message_box_conversation_list, parent, false);
        emptyView = rootView.findViewById(R.id.layout_empty);
        ((ImageView) emptyView.findViewById(R.id.ic_icon_empty)).setColorFilter(getColor(R.color.C10));
        mSwipeRefreshLayout = rootView.findViewById(R.id.dialogListRefreshLayout);

        ((TextView) rootView.findViewById(R.id.empty_message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostAd();
            }
        });

        setupRecyclerView();

        // Set up the swipe refresh colours and listener
        mSwipeRefreshLayout.setColorSchemeResources(R.color.C2);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dismiss any pending snackbar before refreshing
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                }

                // A pull-to-refresh forces a reload but runs silently, because the swipe spinner
                // already shows progress.
                loadConversations(true, true);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DISPLAY_NAME:
                if (resultCode == Activity.RESULT_OK) {
                    // The conversation is looked up by the saved id; if it no longer exists,
                    // nothing opens.
                    Conversation conversation = getConversationRepository().getConversation(clickedConversationId);

                    if (conversation != null) {
                        openChat(conversation);
                    }
                }

                break;
        }
    }

    private void openDisplayName(Conversation conversation) {
        // The id is stored before the display-name screen is launched so onActivityResult can find
        // the conversation afterwards.
        this.clickedConversationId = conversation.getConversationId();

        Intent displayNameIntent = new Intent(getContext(), MessageBoxDisplayNameActivity.class);
        startActivityForResult(displayNameIntent, REQUEST_DISPLAY_NAME);
    }

    @Override
    protected void setupRecyclerView() {
        // Both rv fields are assigned before super.setupRecyclerView runs, and setRecyclerView
        // gives the adapter its own reference to the list.
        mRecyclerAdapter = new ConversationAdapter(this, this);

        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setRecyclerView(mRecyclerView);

        super.setupRecyclerView();
    }

    @Override
    protected boolean allowSwipeRefresh() {
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.mb_conversation_menu, menu);

        return true;
    }

    @Override
    public void onItemLongPressed(int position) {
        // Long press passes to the base class only when AppConfig enables messaging; otherwise it
        // is ignored.
        if (AppConfig.getInstance().isMessagingEnabled()) {
            super.onItemLongPressed(position);
        }
    }

    public void openPostAd() {
        gotoActivity(PostAdIntents.getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");

        // This is registered here and removed in onPause, so push callbacks arrive only while the
        // fragment is resumed.
        PushNotificationManager.getInstance().addListener(this);

        // Reports "Notification" only when the arguments exist and hold fromNotification true; a
        // fragment without arguments counts as "AppDrawer".
        String trackingSource = getArguments() != null && getArguments().getBoolean("fromNotification", false) ?
                                "Notification" :
                                "AppDrawer";

        // Screen tracking
        new AnalyticsTracker()
                .track(Integer.valueOf(50), trackingSource)
                .screen("MessageCenter");

        // When a different user signs in, the old list is cleared before reloading. A null
        // currentUser on first start skips the clear.
        if (currentUser != null && !currentUser.equals(UserAccountManager.getInstance().getUserId())) {
            clearConversations();
        }

        currentUser = UserAccountManager.getInstance().getUserId();

        // A non-forced load shows the progress bar only when the adapter is empty. The fetch also
        // gets the listener directly, before it is added for later changes.
        loadConversations(false, false);
        getConversationRepository().addListener(conversationListener);
        openDeepLinkIfNeeded();
    }

    private void openDeepLinkIfNeeded() {
        // Deep linking needs both the fromDeepLink flag and a conversation_id; openDeepLinkChat
        // removes both, so it fires only once.
        if (getArguments() != null && getArguments().getBoolean("fromDeepLink") &&
            getArguments().containsKey("conversation_id")) {
            openDeepLinkChat();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mb_delete:
                // The activated (selected) conversations are deleted after the same 3500 ms delay
                // used by the Delete retry.
                deleteConversations(mRecyclerAdapter.getActivatedItems(), 3500L);
                break;

        }

        return super.onActionItemClicked(mode, item);
    }

    private void deleteConversations(List<Conversation> conversations, long timeout) {
        // The snackbar appears first, and its Undo calls undoDelete on the manager, which may
        // still hold the scheduled delete.
        showDeleteSnackbar(conversations);
        getConversationRepository().scheduleDelete(conversations, timeout);
    }

    private ConversationManager getConversationRepository() {
        return ConversationManager.getInstance();
    }

    private void showDeleteSnackbar(final List<Conversation> conversations) {

        // The count is both the plural quantity and the format argument; for example, 3 selected
        // items pick the plural form for 3 and insert "3".
        mSnackbar = Snackbar.make(rootView, getResources().getQuantityString(
                R.plurals.DeleteConversationSnackbar, conversations.size(), conversations.size()), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.Undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getConversationRepository().undoDelete();
                    }
                });

        mSnackbar.show();
    }

    private void clearConversations() {
        // Passes null to the adapter so the previous account's conversations stop showing.
        mRecyclerAdapter.setConversations(null);
    }

    private void onConversationsLoaded(ConversationList conversationList) {
        // A finished load stops both progress indicators, clears pending notifications, replaces
        // the adapter contents and refreshes the empty state.
        hideProgressBar();

        NotificationClearer clearer = new NotificationClearer();
        clearer.clearNotifications();

        mRecyclerAdapter.setConversations(conversationList);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Exactly one of the list and the empty view is visible: the list when the adapter has at
        // least one item, the empty view at zero.
        mRecyclerView.setVisibility(mRecyclerAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(mRecyclerAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");

        PushNotificationManager.getInstance().removeListener(this);
        // Removing the listener here pairs with the add in onResume, so adapter updates stop while
        // the fragment is paused.
        getConversationRepository().removeListener(conversationListener);
    }

    private void openChat(Conversation conversation) {
        startActivity(MessageBoxChatActivity.createIntent(conversation, true));
    }

    private void openDeepLinkChat() {
        // isAdded guards getActivity, which is null when the fragment is detached.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), MessageBoxChatActivity.class);
            Bundle bundle = new Bundle();
            // The fragment's full arguments, including conversation_id, are passed to the chat
            // screen nested under the "args" key.
            bundle.putBundle("args", getArguments());
            intent.putExtras(bundle);
            startActivity(intent);

            // Remove deep link flags so we don't keep deep linking on re-entry
            getArguments().remove("fromDeepLink");
            getArguments().remove("conversation_id");
        }
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        // The swipe spinner is also stopped, so a pull-to-refresh ends whether the load succeeds
        // or fails.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Tells the error dialog's Retry which action to repeat.
     */
    private enum RetryType {
        GetConversations,
        Delete
    }

    // ==============================
    // Conversations
    // ==============================

    public void loadConversations(boolean forceRefresh, boolean doSilently) {
        // forceRefresh true with doSilently false always shows the bar; forceRefresh false shows
        // it only for an empty list, for example not with 5 items loaded; doSilently true never
        // shows it.
        if ((forceRefresh || mRecyclerAdapter.getItemCount() == 0) && !doSilently) {
            showProgressBar();
        }

        // The listener passed here receives the results and errors of this fetch.
        getConversationRepository().fetchConversations(conversationListener, forceRefresh);
    }

    // ==============================
    // Item clicks
    // ==============================

    @Override
    public void onClick(int pos) {
        Conversation conversation = mRecyclerAdapter.getConversation(pos);

        // When ChatEnabledChecker is enabled, the display-name screen comes first and the chat
        // opens on its RESULT_OK; otherwise the chat opens at once.
        if (new ChatEnabledChecker().isEnabled()) {
            openDisplayName(conversation);
        }
        else {
            openChat(conversation);
        }
    }

}
