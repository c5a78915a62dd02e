/*
 * Shows a panel offering chat instead of email on the contact-poster page, hidden until setAd
 * finds the ad eligible. The ad arrives through a sticky AdLoadedEvent, which the view receives
 * only while its window is visible. "No thanks" hides the panel and tells MessageBoxChatManager it
 * was dismissed. "Try chat" sends to the login flow, passing the ad as a parcel when one is known.
 * Both buttons send an R2SEmail analytics event.
 */
package com.ebay.app.contactPoster.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.conversations.mappers.AdParcelMapper;
import com.ebay.app.messageBox.managers.MessageBoxChatManager;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class used to show chat conversation nudge panel in contact poster page.
 */
public class ContactPosterChatNudge extends LinearLayout {


    /**
     * Read only by isEligible. It is taken from the application context, so every instance reads
     * the same "EbayPrefs" file.
     */
    private final SharedPreferences prefs;
    private MessageBoxChatManager messageBoxManager;
    private UserAccountManager userAccountManager;
    /**
     * Last ad given to setAd, possibly null; the try-chat click reads it to decide whether the
     * login flow gets a chat target and the ad.
     */
    private Ad currentAd;

    public ContactPosterChatNudge(final Context context) {
        this(context, null);
    }

    public ContactPosterChatNudge(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterChatNudge(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        prefs = AppContextHolder.getAppContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        LayoutInflater.from(context).inflate(R.layout.contact_poster_chat_nudge, this, true);

        TextView nudgeTextView = findViewById(R.id.chat_nudge_text);
        String nudgeText = getResources().getString(R.string.MessageBoxNudgeConversationText);
        nudgeTextView.setText(ActivityUtils.formatText(nudgeText));

        // Hiding here is local to this view; nothing is stored, so a later setAd with an eligible
        // ad shows the panel again.
        findViewById(R.id.btn_no_thanks).setOnClickListener(v -> {
            setVisibility(View.GONE);
            messageBoxManager.onChatNudgeDismissed();
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.setPageName("R2SEmail");
            tracker.sendEvent("ChatNudgeClose");
        });

        findViewById(R.id.btn_try_chat).setOnClickListener(v -> {
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.setPageName("R2SEmail");
            tracker.sendEvent("ChatNudgeOpen");
            // When no BaseActivity is found (null), the click only sends the analytics event.
            BaseActivity activity = ActivityUtils.getBaseActivity(getContext());
            if (activity != null) {
                Bundle bundle = new Bundle();
                if (currentAd != null) {
                    // The ad is mapped to a parcel under "conversation_ad" so
                    // MessageBoxSdkChatActivity, reached after login, gets the ad to chat about.
                    bundle.putParcelable("conversation_ad", AdParcelMapper.map(currentAd));
                    activity.gotoLoginActivity(MessageBoxSdkChatActivity.class, getResources().getString(R.string.LoginNudgeText), 10, bundle);
                } else {
                    // Without an ad the login flow gets no target activity and no extras.
                    activity.gotoLoginActivity(null, getResources().getString(R.string.LoginNudgeText), 10, null);
                }
            }
        });

        // Assigned after the click listeners are created; that is fine because the listeners read
        // these fields only when clicked, after the constructor has finished.
        messageBoxManager = MessageBoxChatManager.getInstance();
        userAccountManager = UserAccountManager.getInstance();

        // Stay hidden until an eligible ad is set.
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /**
     * Being sticky, an ad posted before this view registered is still delivered on registration;
     * removing it afterwards keeps a later re-registration from applying the same ad again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdLoaded(AdLoadedEvent event) {
        setAd(event.getAd());
        EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        // Unregisters whenever the window is not visible and registers again only if not already
        // registered, since EventBus rejects a second registration of the same subscriber.
        if (visibility != View.VISIBLE) {
            eventBus.unregister(this);
        } else if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void setAd(Ad ad) {
        currentAd = ad;
        // For example, chat enabled but "userPrefersEmail" set to true makes isEligible false, so
        // the panel becomes GONE.
        setVisibility(isEligible(ad) ? View.VISIBLE : View.GONE);
    }

    private boolean isEligible(Ad ad) {
        return messageBoxManager.isChatEnabled(ad)
                && !prefs.getBoolean("userPrefersEmail", false)
                && !userAccountManager.isCommercialUser();
    }
}
