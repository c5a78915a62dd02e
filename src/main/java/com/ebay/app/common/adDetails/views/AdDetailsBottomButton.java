package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.BottomButtonPresenter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A button at the bottom of the ad details page; its presenter decides, for each ad that arrives,
 * whether it shows and what a tap on it does. Hidden until then.
 */
public abstract class AdDetailsBottomButton extends FrameLayout {
    protected Button bottomButton;

    public AdDetailsBottomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ad_details_bottom_button, this, true);
        bottomButton = findViewById(R.id.ad_details_bottom_button);
        setVisibility(GONE);
    }

    protected abstract BottomButtonPresenter getPresenter();

    /** Counts a tap on the button for the ad. */
    public static void trackButtonClick(Ad ad) {
        new AnalyticsTracker().setAd(ad).applyAdDimensions().setCategory("DetailsAndContact").sendEvent("VIPBottomButtonClick");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        getPresenter().presentAd(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            ViewUtils.registerEventBus(this);
        } else {
            ViewUtils.unregisterEventBus(this);
        }
    }
}
