/*
 * Shows social-sharing buttons for an ad once a performance-tip result arrives. The view
 * subscribes to the default EventBus only while its window is visible. The sticky
 * AdPerformanceTipEvent either hides the view on error or hands an ad to the presenter. The ad
 * goes to the presenter only when isAdInactive is false. A successful event is then removed from
 * the sticky store.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.events.AdPerformanceTipEvent;
import com.ebay.app.myAds.views.presenters.AdSharePresenter;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents sharing options/buttons to the end users.
 */
public class AdShare extends LinearLayout {
    protected AdSharePresenter presenter;
    /**
     * The dividers are protected so subclasses can change them after this constructor has found
     * them.
     */
    protected View topDivider;
    protected View bottomDivider;

    public AdShare(Context context) {
        this(context, null);
    }

    public AdShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);

        LinearLayout.inflate(context, R.layout.post_ad_social_sharing, this);
        // Created after inflation, so the shared layout already exists when the presenter is
        // built.
        presenter = new AdSharePresenter(getContext(), this);
        topDivider = findViewById(R.id.performance_tips_top_divider);
        bottomDivider = findViewById(R.id.performance_tips_bottom_divider);
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdPerformanceTipEvent event) {
        // On error the sticky event stays in place; only a successful event is consumed below.
        if (event.getError() != null) {
            setVisibility(GONE);
        } else {
            Ad ad = event.getAd();
            // Subclasses redefine "inactive" through isAdInactive. A skipped ad leaves this view
            // unchanged here.
            if (!isAdInactive(ad)) {
                presenter.setAd(ad);
            }

            // Removing the event stops the same result from being redelivered when this view or
            // another subscriber registers again.
            EventBus.getDefault().removeStickyEvent(AdPerformanceTipEvent.class);
        }
    }

    /**
     * A null ad counts as inactive; the null check comes first so isActive is never called on
     * null.
     */
    protected boolean isAdInactive(Ad ad) {
        return ad == null || !ad.isActive();
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();

        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
