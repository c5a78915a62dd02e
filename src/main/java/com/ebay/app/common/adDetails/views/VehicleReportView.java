/*
 * Subclasses supply the presenter, and on each AdLoadedEvent the view hands it the ad; the
 * presenter answers through showReport or hideReport. showReport keeps the report's address for
 * the tap handler, which passes it to the web view screen with "VehicleReport" as its content
 * label. The view listens to the event bus only while its window is visible.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.VehicleReportPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The vehicle report row of an ad's details: hidden until its presenter finds a report for the
 * loaded ad; a tap opens the report in the app's web view.
 */
public abstract class VehicleReportView extends LinearLayout {
    protected VehicleReportPresenter presenter;
    /**
     * Address of the shown report. It is null while the row is hidden, and a hidden (GONE) row
     * takes no taps.
     */
    private String mUrl;

    public VehicleReportView(Context context) {
        this(context, null);
    }

    public VehicleReportView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VehicleReportView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_vehicle_report, this, true);
        setVisibility(GONE);
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("WebViewContent", "VehicleReport");
            intent.putExtra("WebViewUrl", mUrl);
            getContext().startActivity(intent);
        });
    }

    public abstract VehicleReportPresenter getPresenter();

    public void showReport(String url) {
        mUrl = url;
        setVisibility(VISIBLE);
    }

    public void hideReport() {
        mUrl = null;
        setVisibility(GONE);
    }

    /**
     * Sticky: when the view registers, the last AdLoadedEvent posted is delivered at once, so a
     * view that becomes visible after the ad has loaded still gets it. Delivery runs on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        getPresenter().setAd(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // EventBus throws when an object registers twice, so the check lets repeated
            // visibility changes pass.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
