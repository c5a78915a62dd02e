/*
 * Vertical container, hidden at first, that lists an ad's extended infos. While its window is
 * visible, it takes the sticky AdLoadedEvent and hands the ad to an ExtendedInfoPresenter built
 * with this view. showExtendedInfos fills the layout from the ad's extended infos through a new
 * ExtendedInfoAdapter, with a callback tied to the ad.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.adapters.ExtendedInfoAdapter;
import com.ebay.app.common.adDetails.views.presenters.ExtendedInfoPresenter;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsExtendedInfo extends LinearLayout {

    /**
     * Created during field initialisation, before the constructor body runs, and given this view.
     */
    private ExtendedInfoPresenter presenter = new ExtendedInfoPresenter(this);

    public AdDetailsExtendedInfo(Context context) {
        this(context, null);
    }

    public AdDetailsExtendedInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExtendedInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        setVisibility(View.GONE);
    }
    
    @Subscribe(sticky=true, threadMode=ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        presenter.bindAd(event.getAd());
    }
    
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
    
    /**
     * Each call builds a fresh adapter and callback; ad must be non-null because its extended
     * infos are read directly.
     */
    public void showExtendedInfos(Ad ad) {
        ExtendedInfoAdapter adapter = new ExtendedInfoAdapter(getContext());
        ExtendedInfoCallback callback = new ExtendedInfoCallback(this, ad);
        adapter.bind(this, ad.getExtendedInfos(), callback);
    }

}
