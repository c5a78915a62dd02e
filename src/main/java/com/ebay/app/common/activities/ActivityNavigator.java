package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ebay.app.userAccount.login.activities.LoginActivity;

/** The screens' way to other screens: the login, then on to a target screen when one is given. */
public abstract class ActivityNavigator extends AppCompatActivity {

    /** Opens the login; after it the target screen opens (none: back here); the message goes with it. */
    public void gotoLoginActivity(Class<?> target, String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (target != null) {
            intent.putExtra("activity", target.getName());
        }
        if (message != null) {
            Bundle args = new Bundle();
            args.putString("greeting_message", message);
            intent.putExtra("args", args);
        }
        startActivity(intent);
    }

    /** A post started from elsewhere than the Post button: the draft reminder's notification. */
    protected boolean isPostStartedFromAlternateSource() {
        return getIntent().getBooleanExtra("fromDraftNotification", false);
    }

    protected String getPostStartSource() {
        return isPostStartedFromAlternateSource() ? "DraftNotification" : "Post";
    }
}
