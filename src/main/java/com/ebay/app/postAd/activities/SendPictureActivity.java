package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.activities.DeepLinkBaseActivity;

/**
 * This is Activity add "SEND" intent for Post Pictures
 */
public class SendPictureActivity extends DeepLinkBaseActivity {

    /*
     * This will check for particular picture SEND intents
     */
    private void handleSendIntent(Intent intent) {
        Bundle args = new Bundle();
        // A single share passes one stream and a multiple share passes a list, both under
        // EXTRA_STREAM. The action name is used as a key that marks which kind it is. Any other
        // action leaves args empty but still routes to PostActivity.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            args.putString(Intent.ACTION_SEND, Intent.ACTION_SEND);
            args.putParcelable(Intent.EXTRA_STREAM, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            args.putString(Intent.ACTION_SEND_MULTIPLE, Intent.ACTION_SEND_MULTIPLE);
            args.putParcelableArrayList(Intent.EXTRA_STREAM, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
        intent.putExtra("args", args);
        intent.putExtra("activity", PostActivity.class.getName());
        // PostActivity checks this flag to decide how Up is handled.
        intent.putExtra("com.ebay.app.DeepLink", true);
    }

    /*
     * This will over ride super prepareIntent(Intent intent)
     */
    @Override
    protected void prepareIntent(Intent intent) {
        handleSendIntent(intent);
    }
}
