/*
 * Shows a one-time hint about the profile name. On construction the layout is inflated into this
 * view, and a flag in the default shared preferences decides whether the hint appears. The first
 * construction sets the flag, fills in the text, tints the hint's background and makes the view
 * visible. Any later construction, wherever the view is used, hides it with GONE, so the hint
 * appears at most once until the preferences are cleared.
 */
package com.ebay.app.userAccount.edit.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

public class UserProfileNameHint extends LinearLayout {
    /**
     * Key of the boolean preference; when it is missing it reads as false, which means the hint
     * has not been shown yet.
     */
    private static final String EDIT_USER_PROFILE_NAME_HINT_SHOWN = "EditUserProfileNameHintShown";

    private Context context;
    private TextView hintView;


    public UserProfileNameHint(Context context) {
        this(context, null);
    }

    public UserProfileNameHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileNameHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.edit_user_profile_hint, this, true);
        hintView = findViewById(R.id.edit_user_profile_name_hint);
        showHintIfNeeded();
    }

    private void setColor(View view) {
        // SRC_ATOP paints the C2 color over the existing background drawable and keeps that
        // drawable's shape and transparency.
        view.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);
    }

    private void showHintIfNeeded() {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EDIT_USER_PROFILE_NAME_HINT_SHOWN, false)) {
            // The flag is written before the hint is displayed, so the hint counts as shown even
            // if the screen closes at once. apply writes to disk in the background, but reads from
            // the in-memory preferences see true right away.
            markHintShown();
            setHintText();
            setColor(hintView);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void setHintText() {
        if (hintView != null) {
            // The hint resource is used as a format string, with the brand name as its only
            // argument.
            hintView.setText(String.format(context.getString(R.string.EditProfileNameHint), context.getString(R.string.brand_name)));
        }
    }

    private void markHintShown() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(EDIT_USER_PROFILE_NAME_HINT_SHOWN, true);
        editor.apply();
    }
}
