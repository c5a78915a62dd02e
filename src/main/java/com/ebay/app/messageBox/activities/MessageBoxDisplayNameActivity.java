package com.ebay.app.messageBox.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.elnelix.ca.R;

/**
 * Screen where the user enters the display name used in the Message Box.
 */
public class MessageBoxDisplayNameActivity extends BaseActivity2 {
    private ProfileRepository nameStore = ProfileRepository.getInstance();

    private MaterialEditText displayNameEditText;

    /**
     * Get the root view of this activity
     *
     * @return Root view of this activity
     */
    @Override
    public View getRootView() {
        return findViewById(R.id.activity_root);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar home button come through here, so leaving
        // without submitting always reports a cancelled result.
        setResult(RESULT_CANCELED);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_box_display_name_activity);
        setupActionBar();
        setupViews();
        // The flag is written on every onCreate, including recreation, not only the first time.
        // apply() stores it asynchronously.
        saveDisplayNamePromptShown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Remember that the user saw the display name prompt
     */
    private void saveDisplayNamePromptShown() {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences
                .edit()
                .putBoolean("MessageBoxDisplayNamePromptShown", true)
                .apply();
    }

    /**
     * Set up the {@link Toolbar}
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupViews() {
        displayNameEditText = findViewById(R.id.display_name_edit_text);
        displayNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Actions other than Done return false, so the editor still handles them itself.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Called on keyboard "Done" button
                    submitDisplayName();
                    handled = true;
                }
                return handled;
            }
        });

        Button setDisplayNameButton = findViewById(R.id.set_display_name_button);
        setDisplayNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDisplayName();
            }
        });
    }

    /**
     * Validate the display name entered in the {@link #displayNameEditText} and submit it if it is
     * valid.
     */
    final void submitDisplayName() {
        // The keyboard Done action and the button both come here. An invalid name shows an error
        // on the field and keeps the screen open.
        final String displayName = displayNameEditText.getText().toString();

        if (nameStore.isValidDisplayName(displayName)) {
            saveDisplayNameAndFinish(displayName);
        } else {
            // Display error message
            displayNameEditText.setError(nameStore.getDisplayNameError(displayName));
        }
    }

    /**
     * Save the display name and finish the activity
     *
     * @param displayName Name to save and finish
     */
    private void saveDisplayNameAndFinish(final String displayName) {
        // The name is saved before RESULT_OK is set and the activity finishes, so a caller that
        // sees OK can read the new name.
        nameStore.saveDisplayName(displayName);

        setResult(RESULT_OK);
        finish();
    }
}
