/*
 * Hosts a single chat fragment whose arguments come from the intent's "args" bundle, which
 * createIntent fills from a Conversation. Because createIntent asks to reorder an existing
 * instance to the front, a repeated launch arrives through onNewIntent, which rebuilds the
 * fragment stack. Results for one request code are forwarded to the chat fragment, and up
 * navigation goes back when the activity is not the task root. View intents started from this app
 * with a geo or tel scheme post an ExternalIntentEvent before being started.
 */
package com.ebay.app.messageBox.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.events.ExternalIntentEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.ContextProvider;
import com.ebay.app.messageBox.fragments.MessageBoxChatFragment;
import com.ebay.app.messageBox.models.Conversation;

import org.greenrobot.eventbus.EventBus;

public class MessageBoxChatActivity extends BaseActivity {

    /**
     * Reassigned on every getInitialFragment call, so onActivityResult always forwards to the most
     * recently built chat fragment.
     */
    private MessageBoxChatFragment fragment;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Discards the current fragment stack and replaces it with a newly built chat fragment,
        // whose arguments are read from getIntent() inside getInitialFragment.
        this.replaceStack(getInitialFragment());
    }

    @Override
    public BaseFragment getInitialFragment() {
        Bundle extras = getIntent().getBundleExtra("args");
        fragment = new MessageBoxChatFragment();

        // Without an "args" bundle the chat fragment is created with no arguments.
        if(extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }

    public static Intent createIntent(Conversation conversation, boolean autoSendMessage) {
        Context context = ContextProvider.getContext();
        Intent destIntent = new Intent();
        destIntent.setClass(context, MessageBoxChatActivity.class);
        // Brings an existing instance of this activity to the front instead of stacking a new one,
        // which is why onNewIntent must rebuild the fragment.
        destIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Bundle extrasBundle = new Bundle();
        extrasBundle.putString("conversation_id", conversation.getConversationId());
        extrasBundle.putString("counter_party_name", conversation.getCounterPartyName());
        extrasBundle.putString("ad_id", conversation.getAdId());
        extrasBundle.putString("ad_title", conversation.getAdTitle());
        extrasBundle.putString("ad_category_id", conversation.getAdCategoryId());
        extrasBundle.putString("ad_photo", conversation.getAdImageUrl());
        // The autoSendMessage flag is stored under the "from_conversation" key.
        extrasBundle.putBoolean("from_conversation", autoSendMessage);
        destIntent.putExtra("args", extrasBundle);

        return destIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // If the activity is not the top of the task, navigate the user back. If
                // it is at the root of the task, use default action.
                if(!isTaskRoot()) {
                    this.onBackPressed();

                    result = true;
                }
                else {
                    result = super.onOptionsItemSelected(item);
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handed straight to the chat fragment; every other code takes
        // the default path.
        if (requestCode == 29743) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.MessageBox);
    }

    @Override
    public void startActivity(Intent intent) {
            // Matches only ACTION_VIEW intents whose browser application id extra equals this
            // app's own package name.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) &&
                    TextUtils.equals(getApplicationContext().getPackageName(), intent.getStringExtra(Browser.EXTRA_APPLICATION_ID))) {

                String scheme = intent.getScheme();

                // Only geo and tel schemes post an event, using the scheme string as the event
                // type.
                if (scheme.equals("geo") || scheme.equals("tel")) {
                    postExternalEvent(scheme);
                }
            }

        // Every intent is still started, whether or not an event was posted.
        super.startActivity(intent);
    }

    // post an event for the clicked link's scheme
    private void postExternalEvent(String eventType) {
        // Posted on the default EventBus instance.
        EventBus.getDefault().post(new ExternalIntentEvent(eventType));
    }
}
