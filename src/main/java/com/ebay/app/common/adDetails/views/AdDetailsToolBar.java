/*
 * A toolbar that keeps the latest sticky scroll range from the default EventBus while its window
 * is visible, and posts follow-up tasks after a child is added or after it subscribes.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ebay.app.events.events.StickyScrollEvent;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdDetailsToolBar extends Toolbar {

    /**
     * These defaults describe an empty range until the first StickyScrollEvent arrives.
     */
    int visibleStart = Integer.MAX_VALUE;
    int visibleEnd = 0;

    public AdDetailsToolBar(Context context) {
        this(context, null);
    }

    public AdDetailsToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public AdDetailsToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Subscribe(sticky = true)
    public void onEvent(StickyScrollEvent e) {
        visibleStart = e.start;
        visibleEnd = e.end;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Posting runs the task later on the UI thread, once the child has been added.
        post(new ViewAddedTask(this));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // Guards against registering twice; because the subscriber is sticky, registering also
            // delivers the last posted StickyScrollEvent at once.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
                post(new EventRegistrationTask(this));
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
