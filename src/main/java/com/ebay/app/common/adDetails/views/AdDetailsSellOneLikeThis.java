/*
 * Section, hidden by default, that shows a tappable title and lets a SellOneLikeThisPresenter
 * decide its content. The presenter is fed the sticky AdLoadedEvent while the window is visible.
 * The view acts as the presenter's Navigator, and launch starts the intent it is given from the
 * hosting activity.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.SellOneLikeThisPresenter;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View describing the sell one like this section
 */
public class AdDetailsSellOneLikeThis extends LinearLayout implements SellOneLikeThisPresenter.Navigator {

    private TextView titleView;

    protected SellOneLikeThisPresenter presenter;

    public AdDetailsSellOneLikeThis(Context context) {
        this(context, null);
    }

    public AdDetailsSellOneLikeThis(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsSellOneLikeThis(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // initPresenter runs inside this constructor, so a subclass override executes before the
        // subclass's own field initializers have run.
        initPresenter();

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_sell_one_like_this, this, true);

        titleView = findViewById(R.id.sell_one_like_this_title);
        // The click listener receives this view.
        titleView.setOnClickListener(new SellOneLikeThisClickListener(this));

        // hidden initially
        setVisibility(GONE);
    }

    protected void initPresenter() {
        presenter  = new SellOneLikeThisPresenter<>(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        presenter.presentAd(event.getAd());
    }

    @Override
    public void launch(Intent intent, Bundle activityArguments) {
        // Requires the view's context to be a BaseActivity. The arguments bundle is carried under
        // the extra key "args".
        BaseActivity activity = (BaseActivity) getContext();
        if(activity != null) {
            intent.putExtra("args", activityArguments);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // Registering only while visible means the sticky AdLoadedEvent is delivered again each
        // time the section is shown; the isRegistered check avoids EventBus's exception on double
        // registration.
        if(visibility == VISIBLE) {
            if(!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
