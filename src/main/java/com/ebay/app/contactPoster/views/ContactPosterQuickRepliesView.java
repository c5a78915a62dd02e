/*
 * Shows one button per canned reply message in a container that slides in from the right. Loading
 * starts with setupQuickReplyMessages(String), which asks QuickReplyRepository only when
 * showQuickReplies is true. Results come back as sticky loaded or failed events on the main
 * thread, handled only while the window is visible. A failure is handled as an empty list. Each
 * result rebuilds the buttons, maps each message text to its reply id, and shows the view only for
 * a non-empty list with the flag set.
 */
package com.ebay.app.contactPoster.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.ads.events.ContactPosterSendEvent;
import com.ebay.app.cannedReplies.events.QuickRepliesFailedEvent;
import com.ebay.app.cannedReplies.events.QuickRepliesLoadedEvent;
import com.ebay.app.cannedReplies.models.CannedReply;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.quickReply.repositories.QuickReplyRepository;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPosterQuickRepliesView extends LinearLayout {

    private static String logTag = Logger.getTag(ContactPosterQuickRepliesView.class);
    /**
     * Messages in display order; null until the first loaded or failed event.
     */
    List<String> quickReplies;
    /**
     * Keyed by message text, so duplicate messages keep the id of the last one; a null message is
     * stored under the key "null".
     */
    Map<String, Integer> replyIds = new HashMap<>();
    private LinearLayout buttonContainer;
    private View bottomDivider;
    /**
     * Defaults to true and gates both loading and visibility.
     */
    private boolean showQuickReplies = true;

    public ContactPosterQuickRepliesView(Context context) {
        this(context, null);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        inflate(context, R.layout.contact_poster_email_quick_reply_view, this);
        // We take the same hierarchy, instead of create a new one

        buttonContainer = findViewById(R.id.pre_canned_input_container_buttons);
        bottomDivider = findViewById(R.id.pre_canned_bottom_divider);

        // Moves the button container from one screen width to the right back to 0 over 1000 ms,
        // started while the view is still GONE.
        animateSlideIn(context);

        // Starts hidden; updateVisibility shows it once a non-empty reply list arrives.
        hide();
        showDivider();
        setVisibility(View.GONE);
    }

    private void animateSlideIn(Context context) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(buttonContainer, LinearLayout.TRANSLATION_X, ActivityUtils.getScreenWidth(context), 0);
        animation.setDuration(1000);
        animation.start();
    }

    private void setupQuickReplyMessages(List<String> quickReplyMessages) {
        this.quickReplies = quickReplyMessages;

        renderQuickReplyButtons();
        updateVisibility();
    }

    private void renderQuickReplyButtons() {
        // Cleared before the check, so a null or empty list removes the buttons from an earlier
        // load.
        buttonContainer.removeAllViews();

        if (this.quickReplies != null && !this.quickReplies.isEmpty()) {
            buttonContainer.removeAllViews();

            for (int i = 0; i < quickReplies.size(); i++) {
                final String msg = quickReplies.get(i);
                // Inflated with attachToRoot false; the button is added explicitly after its text
                // and listener are set.
                Button btn = (Button) LayoutInflater.from(getContext()).inflate(R.layout.quick_reply_button, buttonContainer, false);

                btn.setText(msg);
                btn.setOnClickListener(new QuickReplyClickListener(this, msg));

                buttonContainer.addView(btn);
            }
        }
    }

    private void setupQuickReplies(List<CannedReply> replies) {
        // A new map per load so ids from an earlier load don't remain.
        replyIds = new HashMap<>();
        List<String> quickReplyMessages = new ArrayList<>();

        for (CannedReply reply : replies) {
            quickReplyMessages.add(reply.getMessage());
            replyIds.put(String.valueOf(reply.getMessage()), reply.getId());
        }
        setupQuickReplyMessages(quickReplyMessages);
    }

    protected boolean hasQuickReplies() {
        // For example, three loaded replies with setShowQuickReplies(false) give false, so
        // updateVisibility hides the view.
        return quickReplies != null && !quickReplies.isEmpty() && showQuickReplies;
    }

    public void showDivider() {
        bottomDivider.setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void updateVisibility() {
        if (hasQuickReplies()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickRepliesLoadedEvent event) {
        // Removed before handling so a later re-registration, when the window becomes visible
        // again, does not rebuild from the same replies.
        EventBus.getDefault().removeStickyEvent(QuickRepliesLoadedEvent.class);
        setupQuickReplies(event.getReplies());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickRepliesFailedEvent event) {
        Logger.log(logTag, "Failed to request canned reply : " + event.getError());
        EventBus.getDefault().removeStickyEvent(QuickRepliesFailedEvent.class);
        // An empty list clears any old buttons and, through hasQuickReplies, hides the view.
        setupQuickReplies(new ArrayList<CannedReply>());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility != View.VISIBLE) {
            eventBus.unregister(this);
        } else if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    final void postCannedReplyEvent(String message, int quickReplyIndex, Integer replyId) {
        // The id comes from replyIds and may be null when the message was not in the last loaded
        // list.
        EventBus.getDefault().post(new ContactPosterSendEvent(message, quickReplyIndex, replyId));
    }

    public void setShowQuickReplies(boolean showQuickReplies) {
        // Only stores the flag; visibility is not recomputed until the next loaded or failed event
        // calls updateVisibility.
        this.showQuickReplies = showQuickReplies;
    }

    public void setupQuickReplyMessages(String firstName) {
        if (showQuickReplies) {
            // Only starts the load; the replies reach this view through the sticky events, which
            // are delivered once the view is registered.
            QuickReplyRepository.getInstance().loadQuickReplies(firstName);
        }
    }
}
