/*
 * Turns one press of an ad's contact button into its action, chosen by the event's contact method.
 * Chat and email open screens directly. Phone and SMS go through ContactAction with this handler
 * as listener, and it reports waiting, failure, a block, or a ready URI. The button's progress
 * shows while waiting and hides on each of the other outcomes. After a block the handler listens
 * on the EventBus for the licence dialog's result and hands Eula a way to run handle again from
 * the start.
 */
package com.ebay.app.contactPoster.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.events.ContactEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.Eula;
import com.ebay.app.common.widgets.ProgressView;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.conversations.mappers.AdParcelMapper;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What a contact button of an ad's details does: the chat with the poster about the ad (after a
 * login for a signed-out user), the email form, or a call or SMS, which ContactAction clears (login,
 * the licence agreement, the ad's rate limit) before the system's dialer or messaging app gets the
 * number.
 */
public class ContactClickHandler implements ContactAction.ContactListener {
    private final BaseActivity activity;
    private final Ad ad;
    private final ContactClickEvent event;
    private final Eula eula = new Eula();

    public ContactClickHandler(BaseActivity activity, Ad ad, ContactClickEvent event) {
        this.activity = activity;
        this.ad = ad;
        this.event = event;
    }

    public void handle() {
        switch (event.getContactMethod()) {
            case CHAT:
                Bundle chat = new Bundle();
                // This bundle is only used by the login path, where it goes to gotoLoginActivity
                // together with the chat screen's class.
                chat.putParcelable("conversation_ad", AdParcelMapper.map(ad));
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    // A signed-in user goes straight to the chat; the ad is mapped again for the
                    // intent.
                    activity.startActivity(MessageBoxSdkChatActivity.createAdIntent(AdParcelMapper.map(ad)));
                } else {
                    activity.gotoLoginActivity(MessageBoxSdkChatActivity.class, activity.getString(R.string.LoginNudgeText), 10, chat);
                }
                break;
            case EMAIL:
                Bundle email = new Bundle();
                email.putParcelable("ad", ad);
                activity.startActivity(new Intent(activity, ContactPosterActivity.class).putExtra("args", email));
                break;
            case PHONE:
                // This handler receives ContactAction's callbacks, and the same holds for the SMS
                // case below.
                ContactAction.getInstance().contact(ad, activity, ContactAction.ContactActionType.PHONE_CALL, this);
                break;
            case SMS:
                ContactAction.getInstance().contact(ad, activity, ContactAction.ContactActionType.SMS, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWaiting() {
        ProgressView button = event.getButton();
        if (button != null) {
            // The event may carry no button, in which case nothing shows progress.
            button.showProgress();
        }
    }

    @Override
    public void onFailure() {
        hideProgress();
        Toast.makeText(activity, R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG).show();
    }

    /** The licence agreement first; once accepted, the contact goes on. */
    @Override
    public void onBlocked() {
        hideProgress();
        // Registered before the dialog shows, so its result cannot arrive while nobody listens;
        // onEvent unregisters on the first matching result.
        EventBus.getDefault().register(this);
        eula.show(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactEvent event) {
        // Only the licence dialog's tag counts; any other contact event leaves the subscription in
        // place.
        if ("eulaDialog".equals(event.getDialogTag())) {
            EventBus.getDefault().unregister(this);
            // Eula judges the pressed button, and handle is passed in so the whole contact can run
            // again from the start.
            eula.handleResult(event.getButton(), this::handle);
        }
    }

    @Override
    public void onUriReady(Uri uri) {
        hideProgress();
        // PHONE opens the dialer with the number filled in, without placing the call; any other
        // method (the SMS path) uses ACTION_SENDTO with the URI.
        String action = event.getContactMethod() == Ad.ContactMethod.PHONE ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO;
        activity.startActivity(new Intent(action, uri));
    }

    /**
     * The button is optional on the event, hence the null check.
     */
    private void hideProgress() {
        if (event.getButton() != null) {
            event.getButton().hideProgress();
        }
    }
}
