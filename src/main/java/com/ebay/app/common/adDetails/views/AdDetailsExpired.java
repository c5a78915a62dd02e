/*
 * Panel inflated from a layout resource. While its window is visible, it listens for the sticky
 * AdLoadedEvent and passes the ad to an ExpiredAdPresenter. bindAd, the ExpiredAdView callback,
 * attaches a click listener carrying that ad to the find-similar button.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.ExpiredAdPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This view tells the user the ad they are viewing has expired.
 * It also provides a button to find ads similar to the expired ad.
 */
public class AdDetailsExpired extends LinearLayout implements ExpiredAdPresenter.ExpiredAdView {

    private TextView findSimilarButton;
    private ExpiredAdPresenter presenter;

    public AdDetailsExpired(Context context) {
        this(context, null);
    }

    public AdDetailsExpired(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExpired(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_expired, this, true);

        findSimilarButton = findViewById(R.id.findSimilarBtn);
        this.presenter = new ExpiredAdPresenter(this);
        
        // UI modifications
        this.setOrientation(LinearLayout.VERTICAL);
        // 16 dp is converted to pixels for the current screen density and used as equal padding on
        // all four sides.
        int padding = ViewUtils.dpToPx(getContext(), 16);
        this.setPadding(padding, padding, padding, padding);
        
        // Hidden by default
        setVisibility(View.GONE);
    }

    @Override
    public void bindAd(Ad ad) {
        findSimilarButton.setOnClickListener(new FindSimilarClickListener(this, ad));
    }

    /**
     * Registered only while the window is visible, so the sticky ad event is delivered again each
     * time the view becomes visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus e = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!e.isRegistered(this))
                e.register(this);
        }
        else {
            e.unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        presenter.bindAd(event.getAd());
    }
}
