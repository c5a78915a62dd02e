/*
 * Builds a confirmation screen from the subclass's hooks. With no base layout, onCreate inflates
 * its own layout and fills the two messages from the getters. It shows the linked message only
 * when one is given, binds the two buttons to the action hooks and finally reports the screen
 * through trackScreen.
 */
package com.ebay.app.common.activities;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * A confirmation screen: a primary and a secondary message, an optional message with links, and two
 * buttons whose actions the subclass gives.
 */
public abstract class ConfirmationBaseActivity extends BaseActivity {

    protected abstract String getPrimaryMessage();

    protected abstract String getSecondaryMessage();

    protected abstract Spanned getSpannedMessage();

    protected abstract void onPrimaryAction();

    protected abstract void onSecondaryAction();

    protected abstract void trackScreen();

    /**
     * Returning 0 makes BaseActivity skip its layout, toolbar and first fragment, so the layout
     * set in onCreate below is the only one.
     */
    @Override
    protected int getActivityLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_activity);
        ((TextView) findViewById(R.id.confirmation_primary_message)).setText(getPrimaryMessage());
        ((TextView) findViewById(R.id.confirmation_secondary_message)).setText(getSecondaryMessage());
        TextView spanned = findViewById(R.id.confirmation_spanned_message);
        Spanned message = getSpannedMessage();
        // A null message hides the view; LinkMovementMethod makes the message's link spans respond
        // to taps.
        spanned.setVisibility(message == null ? View.GONE : View.VISIBLE);
        spanned.setText(message);
        spanned.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.confirmation_primary_button).setOnClickListener(v -> onPrimaryAction());
        findViewById(R.id.confirmation_secondary_button).setOnClickListener(v -> onSecondaryAction());
        trackScreen();
    }
}
