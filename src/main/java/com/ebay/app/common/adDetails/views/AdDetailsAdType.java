/*
 * A hidden text view that hands each loaded ad to an AdTypePresenter built with this view as its
 * AdTypeView. It listens on the default EventBus only while its window is visible. The
 * subscription is sticky, so registering replays the last AdLoadedEvent, and an ad posted before
 * the view was shown still reaches the presenter.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.AdTypePresenter;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsAdType extends TextView implements AdTypePresenter.AdTypeView {

    private AdTypePresenter presenter;

    public AdDetailsAdType(Context context){
        super(context);
        presenter = new AdTypePresenter(this);
        // Starts GONE, and nothing in this class sets it visible again.
        setVisibility(GONE);
    }

    public AdDetailsAdType(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public AdDetailsAdType(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        presenter = new AdTypePresenter(this);
        setVisibility(GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Every non-visible change unregisters, so the bus does not hold this view while its
            // window is hidden.
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdLoadedEvent evt) {
        setAdType(evt.getAd());
    }

    private void setAdType(Ad ad) {
        presenter.setAd(ad);
    }
}
