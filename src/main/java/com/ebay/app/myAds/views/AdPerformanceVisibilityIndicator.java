/*
 * Shows a header and a bar graph that rate how visible an ad is, at one of three levels. The view
 * stays GONE until the presenter gets the ad from a sticky AdLoadedEvent and calls one of the show
 * methods. Events arrive only while the window is visible. Each show method sets the header,
 * colours some of the bars and makes the view visible.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.myAds.views.presenters.AdPerformanceVisibilityIndicatorPresenter;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the visibility performance indication of an ad.
 */
public class AdPerformanceVisibilityIndicator extends LinearLayout {

    /**
     * Built with this view before inflation, and it picks which show method runs for a loaded ad.
     */
    protected AdPerformanceVisibilityIndicatorPresenter presenter;

    /**
     * Each child of this layout is one bar; the number of bars comes from the layout file, not
     * from this class.
     */
    private LinearLayout visibilityGraph;
    private TextView headerText;

    public AdPerformanceVisibilityIndicator(Context context) {
        this(context, null);
    }

    public AdPerformanceVisibilityIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceVisibilityIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        setVisibility(GONE);

        presenter = new AdPerformanceVisibilityIndicatorPresenter(this);

        LayoutInflater.from(context).inflate(R.layout.ad_performance_visibility_indicator, this, true);

        headerText = findViewById(R.id.headerText);
        visibilityGraph = findViewById(R.id.visibilityGraph);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();

        // Uses the same pattern as the other ad views: the isRegistered check avoids a double
        // registration, and any visibility other than VISIBLE drops the subscription.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdLoadedEvent event) {
        presenter.onAdLoaded(event.getAd());
    }

    public void showHighVisibility() {
        headerText.setText(R.string.HighVisibility);
        // High, medium and low light 6, 4 and 2 bars. A later show call repaints every bar, so the
        // level can change freely.
        setBarBackgrounds(6, R.drawable.ad_performance_visibility_bar_high);

        setVisibility(VISIBLE);
    }

    public void showMediumVisibility() {
        headerText.setText(R.string.MediumVisibility);
        setBarBackgrounds(4, R.drawable.ad_performance_visibility_bar_medium);

        setVisibility(VISIBLE);
    }

    public void showLowVisibility() {
        headerText.setText(R.string.LowVisibility);
        setBarBackgrounds(2, R.drawable.ad_performance_visibility_bar_low);

        setVisibility(VISIBLE);
    }

    /**
     * Works by index: child i takes visibleDrawable when i < enabledCount, otherwise the disabled
     * drawable. With six bars and enabledCount 4, bars 0–3 get the given drawable and bars 4–5 the
     * disabled one. If there are fewer bars than enabledCount, all of them are lit.
     */
    private void setBarBackgrounds(int enabledCount, int visibleDrawable) {
        for (int i = 0; i < visibilityGraph.getChildCount(); i++) {
            View childView = visibilityGraph.getChildAt(i);
            if (i < enabledCount) {
                childView.setBackgroundResource(visibleDrawable);
            } else {
                childView.setBackgroundResource(R.drawable.ad_performance_visibility_bar_disabled);
            }
        }
    }
}
