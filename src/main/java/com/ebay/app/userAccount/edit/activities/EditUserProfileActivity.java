/*
 * Loads the signed-in user's profile with the stored access token and fills in the name, email and
 * photo views. save patches only the display name for the stored user id, then loads the profile
 * again so the screen shows what the server kept. Each request shows a progress bar that both of
 * its callbacks hide, and any failure shows the error message in a snackbar.
 */
package com.ebay.app.userAccount.edit.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;
import com.ebay.app.userAccount.views.UserProfileImageView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;

/** Editing the signed-in user's profile: photo, display name (with its one-time hint), email; saved to the server. */
public class EditUserProfileActivity extends BaseActivity {
    /**
     * The only editable field; its trimmed text is what save sends.
     */
    private EditText mName;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EditProfile);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base screen's content container, so the findViewById lookups
        // below depend on this inflate running first.
        getLayoutInflater().inflate(R.layout.edit_user_profile, (ViewGroup) findViewById(R.id.content), true);
        mName = findViewById(R.id.edit_profile_name);
        findViewById(R.id.edit_profile_save).setOnClickListener(v -> save());
        // The fields stay empty until this first load answers.
        load();
    }

    private void load() {
        showProgressBar();
        // The token comes from the login preferences and is null when no one is logged in.
        new ApiProxy().getUserProfile2(UserAccountManager.getInstance().getAccessToken()).enqueue(new ApiCallback<UserProfile>() {
            @Override
            protected void onSuccess(UserProfile profile) {
                hideProgressBar();
                mName.setText(profile.getDisplayName());
                ((TextView) findViewById(R.id.edit_profile_email)).setText(profile.getUserEmail());
                UserProfileImageView image = findViewById(R.id.edit_profile_image);
                if (profile.getProfileImageUrl() == null) {
                    image.updateImageWithPlaceholder();   // a null url's load would clear the placeholder
                } else {
                    image.setUserImageUrl(profile.getProfileImageUrl());
                }
            }

            @Override
            protected void onFail(ApiError error) {
                hideProgressBar();
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                Snackbar.make(getRootView(), String.valueOf(error.getMessage()), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void save() {
        hideKeyboard();
        showBlockingProgressBar();
        // Only UserDisplayName is sent, as a one-entry map; email and photo are not part of this
        // save. Example: "  Sam " is sent as "Sam".
        RawEditUserProfileBody body = new RawEditUserProfileBody(Collections.<String, Object>singletonMap("UserDisplayName", mName.getText().toString().trim()));
        // The patch is keyed by the logged-in user id, whereas load identifies the user by the
        // access token.
        new CapiServiceProvider().getService().patchUserProfile(UserAccountManager.getInstance().getLoggedInUserId(), body).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                hideBlockingProgressBar();
                Snackbar.make(getRootView(), R.string.ProfileSaved, Snackbar.LENGTH_SHORT).show();
                // Reloading after a successful save refreshes every field from the server and
                // shows the progress bar again.
                load();
            }

            @Override
            protected void onFail(ApiError error) {
                hideBlockingProgressBar();
                // A failed save leaves the typed name in the field.
                Snackbar.make(getRootView(), String.valueOf(error.getMessage()), Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
