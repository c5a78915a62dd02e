/*
 * Builds a message-box nudge that asks the user to complete their profile, placed in the list by a
 * date the caller supplies. It returns true for display regardless of user or profile state.
 * Showing the nudge, and clicking either button, are recorded through ProfileNudgeEvents under the
 * current user's id. The positive button opens the profile editor and the negative one only
 * records the dismissal. Both buttons refresh the message list.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.core.profile.ProfileNudgeEvents;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;
import com.belrevex.messageBox.MessageBoxProviderRegistry;

import java.util.Date;

public class MBProfileNudgeMessage extends MBNudgeMessage {

    private final Date sortByDate;
    /**
     * Supplies the user id that every ProfileNudgeEvents call records.
     */
    private UserAccountManager mUserManager;

    /**
     * Creates a profile nudge that is positioned in the list by the given date.
     *
     * @param sortByDate - Date to determine where it should sort in relation to other MBMessageInterface objects.
     */
    public MBProfileNudgeMessage(Date sortByDate) {
        this(sortByDate, UserAccountManager.getInstance());
    }

    private MBProfileNudgeMessage(Date sortByDate, UserAccountManager userManager) {
        super();

        this.sortByDate = sortByDate;
        mUserManager = userManager;
    }

    @Override
    public MBMessageInterface.MBMessageType getMessageType() {
        return MBMessageInterface.MBMessageType.PROFILE_NUDGE;
    }

    @Override
    public Date getSortByDate() {
        return sortByDate;
    }

    @Override
    public void onNudgeDisplayed(String placementType) {
        // Keeps the base class's handling first, then records the display with the placement type.
        super.onNudgeDisplayed(placementType);
        ProfileNudgeEvents.instance.trackDisplayed(mUserManager.getUserId(), placementType);
    }

    @Override
    public boolean shouldBeDisplayed() {
        return true;
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.msg_box_build_profile;
    }

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.CompleteProfileMessageBoxNudgeText);
    }

    @Override
    public String getSecondaryText(Context context) {
        // Returns an empty string rather than null, unlike the payment cards.
        return "";
    }

    @Override
    public int getPositiveButtonText() {
        return R.string.CompleteProfileMessageBoxButton;
    }

    @Override
    public int getNegativeButtonText() {
        return R.string.not_now;
    }

    @Override
    public View.OnClickListener getPositiveButtonClickListener(Context context, int position) {
        return view -> {
            // Order of steps: analytics, then action tracking, then the refresh, then the editor
            // is started. The editor uses the context given when the listener was built, not the
            // view's context.
            sendEditProfileBeginEvent();
            ProfileNudgeEvents.instance.trackAction(mUserManager.getUserId());
            MessageBoxProviderRegistry.getInstance().refresh();
            context.startActivity(new Intent(context, EditUserProfileActivity.class));
        };

    }

    @Override
    public View.OnClickListener getNegativeButtonClickListener(int position) {
        // if user clicks the button but does not want to complete profile this time then refresh the view right away
        return view -> {
            // Records the same action as the positive button, but doesn't open the editor.
            ProfileNudgeEvents.instance.trackAction(mUserManager.getUserId());
            MessageBoxProviderRegistry.getInstance().refresh();
        };
    }

    private void sendEditProfileBeginEvent() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setLabel("MessageBox");
        analyticsTracker.trackEvent("ProfileEditBegin");
    }
}
