/*
 * Clickable row for an ad's external website, hidden until the presenter calls showWebsite.
 * getPresenter creates the presenter lazily. The presenter is fed the ad from either a sticky
 * AdExternalWebsiteEvent or a sticky AdLoadedEvent, and both are received only while the window is
 * visible. bindClickListener makes the whole view forward clicks to the presenter, and
 * onUriClicked turns a Uri into an ExternalWebsiteClickedEvent on the default EventBus.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.adDetails.events.AdExternalWebsiteEvent;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickedEvent;
import com.ebay.app.common.adDetails.views.presenters.ExternalWebsitePresenter;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsExternalWebsiteView extends LinearLayout implements ExternalWebsitePresenter.ExternalWebsiteView {

    protected ExternalWebsitePresenter presenter;

    public AdDetailsExternalWebsiteView(Context context) {
        this(context, null);
    }

    public AdDetailsExternalWebsiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExternalWebsiteView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_external_website, this, true);
        setVisibility(View.GONE);
    }

    @Override
    public void showWebsite() {
        setVisibility(VISIBLE);
    }

    @Override
    public void bindClickListener() {
        // Reads the presenter field directly, so it relies on getPresenter having created it.
        setOnClickListener(v -> presenter.onWebsiteClicked());
    }

    /**
     * Creates the presenter on the first call and returns the same instance afterwards.
     */
    public ExternalWebsitePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ExternalWebsitePresenter(this);
        }

        return presenter;
    }

    @Override
    public void onUriClicked(Uri uri, String url) {
        if (uri != null) {
            EventBus.getDefault().post(new ExternalWebsiteClickedEvent(uri.toString()));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus e = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!e.isRegistered(this)) {
                e.register(this);
            }
        } else {
            e.unregister(this);
        }
    }

    /**
     * Both events bind through the same presenter, so either event alone is enough to fill the
     * view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdExternalWebsiteEvent event) {
        getPresenter().bindAd(event.getAd());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        getPresenter().bindAd(event.getAd());
    }
}
