/*
 * A vertical list of vehicle report rows that stays hidden until a CarProofPresenter, fed the ad
 * from a sticky AdLoadedEvent, calls back to add rows. Bus registration follows window visibility,
 * as in the other ad detail views. Each addCarProofRow call inflates a row and a divider into this
 * layout. It also makes a tap on the whole layout record an analytics event and open a web view on
 * the report URL.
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
import com.ebay.app.common.adDetails.views.presenters.CarProofPresenter;
import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsCarProof extends LinearLayout {

    private CarProofPresenter presenter;

    public AdDetailsCarProof(Context context) {
        this(context, null);
    }

    public AdDetailsCarProof(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsCarProof(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presenter = new CarProofPresenter(this);
        setVisibility(GONE);
        setOrientation(LinearLayout.VERTICAL);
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
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdLoadedEvent evt) {
        presenter.setAd(evt.getAd());
    }

    public void addCarProofRow(final Ad ad, final String url) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the row to this layout, so it is appended after any rows and
        // dividers already there.
        inflater.inflate(R.layout.ad_details_carproof_row, this, true);
        // The listener is set on this layout, not on the inflated row. A later call replaces it,
        // so a tap opens the URL from the most recent call.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker tracker = new AnalyticsTracker().withAd(ad).withParams(AdAnalyticsHelper.getAdParams(ad));
                tracker.trackEvent("MotorsCheckBegin");
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // These extras tell WebViewActivity which kind of content it shows and which URL
                // to load.
                intent.putExtra("WebViewContent", "VehicleReport");
                intent.putExtra("WebViewUrl", url);
                getContext().startActivity(intent);
            }
        });
        // A divider follows every row, so two calls give row, divider, row, divider.
        inflater.inflate(R.layout.basic_divider, this, true);

    }
}
