/*
 * Handles the broadcast sent when the user types an inline reply on a conversation notification.
 * It reads the conversation id from the extras and the typed text from the RemoteInput results,
 * passes both to MessageReplySender, and then broadcasts the intent that dismisses that
 * conversation's notifications.
 */
package com.ebay.app.messageBox.push.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.messageBox.MessageReplySender;

/**
 * A BroadcastReceiver that receives messages and replies from Conversation Notifications
 */
public class ConversationRemoteInputReceiver extends BroadcastReceiver {

    private void sendReplyToConversation(String conversationId, String reply) {
        MessageReplySender messageReplySender = new MessageReplySender();
        messageReplySender.sendReply(conversationId, reply);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing id becomes an empty string, which is still used for both the reply and the
            // dismiss broadcast.
            String conversationId = extras.getString("conversation_id", "");
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            // Without RemoteInput results nothing is sent and the notification is left in place.
            if (remoteInput != null) {
                CharSequence inputString = remoteInput.getCharSequence("remote_reply");

                // If no text is stored under the reply key, null is handed to the sender.
                sendReplyToConversation(conversationId, inputString != null ? inputString.toString() : null);
                context.sendBroadcast(DismissNotificationsReceiver.getMessageBoxIntent(conversationId));
            }
        }
    }
}
