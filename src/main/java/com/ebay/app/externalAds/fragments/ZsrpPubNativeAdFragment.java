/*
 * Shows one PubNative native ad as a card and acts as the PubNativeAdView for a
 * PubNativeAdPresenter. Each PubNativeAdEvent wraps its ad data in a PubNativeAd and hands it to
 * the presenter. The view methods fill in the title, attributes, rating, image and call to action,
 * bind the click, show or hide the card, and open links. The card starts hidden until showAd is
 * called. Bus registration follows resume and pause. The presenter is cleaned up on pause, stop
 * and destroy.
 */
package com.ebay.app.externalAds.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.externalAds.events.PubNativeAdEvent;
import com.ebay.app.externalAds.models.PubNativeAd;
import com.ebay.app.externalAds.presenters.PubNativeAdPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZsrpPubNativeAdFragment extends BaseFragment implements PubNativeAdPresenter.PubNativeAdView {

    private View adCard;
    private TextView titleView;
    private TextView attributesView;
    private ImageView imageView;
    private TextView ctaView;
    private RatingBar ratingBar;
    private PubNativeAdPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's mContext rather than the inflater passed in.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_pubnative_card, container, false);

        adCard = view.findViewById(R.id.ad_card);
        titleView = view.findViewById(R.id.ad_title);
        attributesView = view.findViewById(R.id.ad_attributes);
        ctaView = view.findViewById(R.id.ad_cta);
        imageView = view.findViewById(R.id.ad_image);
        ratingBar = view.findViewById(R.id.ad_rating);
        // Each new view gets a fresh presenter that is bound to this fragment.
        presenter = new PubNativeAdPresenter<>(this);

        // The card stays hidden until the presenter calls showAd.
        view.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.cleanUp();
        // Checking first avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // EventBus throws if a subscriber registers twice, so the check keeps repeated resumes
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        presenter.cleanUp();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.cleanUp();
        super.onDestroy();
    }

    @Override
    public void bindClickListener() {
        // adCard is null until onCreateView has run, and then no listener is set.
        if (adCard != null) {
            adCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAdClicked();
                }
            });
        }
    }

    @Override
    public void openLink(String url) {
        // ACTION_VIEW with the parsed URL lets the system choose an app to open the link.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getContext().startActivity(i);
    }

    @Override
    public void hideAd() {
        // Presenter callbacks can arrive after the fragment is detached or its view is gone, so
        // both are checked.
        if (isAdded() && getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showAd() {
        // This is the only place that makes the view visible, since it starts as GONE.
        if (isAdded() && getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRating(int rating) {
        if (ratingBar != null) {
            // The whole-number rating becomes a float; for example, 4 gives four filled stars if
            // the bar's step size allows it.
            ratingBar.setRating(rating);
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setAttributes(String attributes) {
        if (attributesView != null) {
            attributesView.setText(attributes);
        }
    }

    @Override
    public void loadImage(String imageUrl) {
        if (imageView != null) {
            // The placeholder is a theme attribute, so it follows the current theme.
            // DiskCacheStrategy.DATA caches the downloaded original image.
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(DisplayUtils.getAttributeResourceId(getContext(), R.attr.noImageSrpPlaceholder))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        }
    }

    @Override
    public void setCallToAction(String ctaText) {
        if (ctaView != null) {
            ctaView.setText(ctaText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubNativeAdEvent event) {
        // Each event replaces whatever ad the presenter held before.
        presenter.setAd(new PubNativeAd(event.getAdData()));
    }
}
