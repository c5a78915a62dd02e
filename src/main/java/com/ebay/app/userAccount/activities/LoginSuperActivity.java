package com.ebay.app.userAccount.activities;

import android.content.Intent;

import com.ebay.app.common.activities.BaseActivity;

/**
 * Base of the login screens: once the user is logged in, it opens the screen the login was for
 * (the intent's "activity" extra) and closes.
 */
public abstract class LoginSuperActivity extends BaseActivity {
    public void startLoggedInActivity() {
        String target = getIntent().getStringExtra("activity");
        if (target != null) {
            Intent intent = new Intent(getIntent());
            intent.setClassName(this, target);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }
}
