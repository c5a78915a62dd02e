package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A way into the app from outside (a link, a shortcut, a share, a notification): it hands the
 * incoming intent, with what the subclass adds in prepareIntent (the screen to open as "activity",
 * its "args"), to the splash screen, which starts the app as usual and then opens that screen.
 */
public abstract class DeepLinkBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, SplashScreenActivity.class);
        prepareIntent(intent);
        startActivity(intent);
        finish();
    }

    protected abstract void prepareIntent(Intent intent);
}
