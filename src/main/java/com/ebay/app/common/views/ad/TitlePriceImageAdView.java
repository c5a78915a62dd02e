/*
 * Shows one ad as a title, a thumbnail and a price. Data reaches the view either through setAd or
 * from an AdLoadedEvent on the EventBus; both go to TitlePriceImageAdPresenter.display, and the
 * presenter calls back into setTitle, setThumbnail, setAdPrice, setClickHandling and hide.
 * EventBus registration follows window visibility, so events arrive only while the window is
 * visible. A click opens the single-ad details screen for the ad last given to setClickHandling.
 */
package com.ebay.app.common.views.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.glide.GlideTargetFactory;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.views.ad.presenters.TitlePriceImageAdPresenter;
import com.ebay.app.p2pPayments.views.P2pInvoiceAdPriceView;
import com.ebay.elnelix.ca.R;
import com.belrevex.messageBox.models.CurrentConversation;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View that handles ad display for ads with a title, price, and an image
 */
public class TitlePriceImageAdView extends FrameLayout implements AdView {
    private TextView titleView;
    private ImageView thumbnailView;
    private P2pInvoiceAdPriceView priceView;

    private TitlePriceImageAdPresenter presenter;

    public TitlePriceImageAdView(Context context) {
        this(context, null);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor preview the constructor stops here, leaving the presenter and every
        // child view null.
        if (isInEditMode()) {
            return;
        }

        // Inflate the layout from XML.
        LayoutInflater.from(context).inflate(R.layout.title_price_image_ad_view, this, true);

        // The presenter receives this view before the child views below are looked up.
        presenter = new TitlePriceImageAdPresenter(this);

        titleView = (TextView)findViewById(R.id.ad_title);
        thumbnailView = (ImageView)findViewById(R.id.thumbnail);
        priceView = (P2pInvoiceAdPriceView) findViewById(R.id.ad_price);
        priceView.setPriceAndCurrencySymbolTextColor(ContextCompat.getColor(getContext(), R.color.textSecondaryLightBackground));
    }

    /**
     * Hands the conversation stream to the presenter, which decides how the ad view is configured
     * from it.
     */
    public void setMessages(Observable<CurrentConversation> messages) {
        presenter.configureAdView(messages);
    }

    /**
     * Delivered on the main thread and only while registered. The loaded ad is wrapped the same
     * way setAd expects, so both paths display identically.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        presenter.display(new AdSimpleViewModel(event.getAd()));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check keeps register from running twice for this view when visibility comes
        // back as VISIBLE again. INVISIBLE and GONE both unregister.
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Override
    public void hide() {
        // Used by the presenter to drop the whole card from layout rather than leave blank space.
        setVisibility(GONE);
    }

    public void setAd(AdSimpleViewModel adSimpleViewModel) {
        presenter.display(adSimpleViewModel);
    }

    @Override
    public void setAdPrice(AdPrice price) {
        priceView.setPrice(price);
    }

    @Override
    public void setClickHandling(final Ad ad) {
        // Each call replaces the previous listener, so the click always opens the ad given most
        // recently.
        setOnClickListener((v) -> {
                // The view's context may not be an Activity itself. If none can be found the click
                // does nothing.
                Activity parent = ActivityUtils.getActivity(v.getContext());
                if (parent != null) {
                    Intent intent = SingleAdDetailsActivity.createIntent(ad);
                    // Passes the launching activity's class name to the details screen.
                    intent.putExtra("ParentActivity", parent.getClass().getName());
                    // REORDER_TO_FRONT brings an existing details activity in the task to the
                    // front instead of stacking a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    parent.startActivity(intent);
                }
        });

    }

    @Override
    public void setThumbnail(String uri) {
        // The application context keeps the load from being tied to one activity. The factory
        // listener is attached to the same thumbnail view the image is loaded into.
        GlideHelper.with(getContext().getApplicationContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(GlideTargetFactory.create(thumbnailView, null))
                .into(thumbnailView);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
