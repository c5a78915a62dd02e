/*
 * setAd cancels any request still out, hides the card, marks the ad LOADING and asks the PubNative
 * service for an ad using the request's parameters. A response with at least one ad fills the
 * PubNativeAd from the first ad's assets and impression beacon, then marks it LOADED. It then
 * binds the ad to the view, shows the card and fires the impression call. An empty body or a
 * network failure marks the ad FAILED, and the card stays hidden. onAdClicked opens the link only
 * after a load has succeeded.
 */
package com.ebay.app.externalAds.presenters;

import com.ebay.app.common.networking.PubNativeService;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.externalAds.models.PubNativeAd;
import com.ebay.app.externalAds.models.pubnative.RawPubNativeAd;
import com.ebay.app.externalAds.models.pubnative.RawPubNativeAsset;
import com.ebay.app.externalAds.models.pubnative.RawPubNativeBeacon;
import com.ebay.app.externalAds.models.pubnative.RawPubNativeResponse;
import com.ebay.elnelix.ca.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads a PubNative ad for its request and shows it on the card: title, description, icon, rating,
 * call to action; the card's click opens the ad's link. A request without an ad leaves the card hidden.
 */
public class PubNativeAdPresenter<V extends PubNativeAdPresenter.PubNativeAdView> {

    public interface PubNativeAdView {
        void bindClickListener();

        void openLink(String url);

        void hideAd();

        void showAd();

        void setRating(int rating);

        void setTitle(String title);

        void setAttributes(String attributes);

        void loadImage(String imageUrl);

        void setCallToAction(String ctaText);
    }

    private final V view;
    /**
     * The ad last passed to setAd; onAdClicked reads its status and click URL.
     */
    private PubNativeAd ad;
    /**
     * The pending ad request, kept so cleanUp can cancel it; it is null after cancelling.
     */
    private Call<RawPubNativeResponse> call;

    public PubNativeAdPresenter(V view) {
        this.view = view;
    }

    /**
     * Shared by all presenters; serviceUrl is the base URL it was built for.
     */
    private static PubNativeService service;
    private static String serviceUrl;

    /** The PubNative service, at the app's setting or the system property "pubnative.baseUrl"; one client per base URL. */
    static synchronized PubNativeService service() {
        // The system property, when set, wins over the string resource. It is read on every call,
        // so a changed value gives a new client on the next request.
        String baseUrl = System.getProperty("pubnative.baseUrl", AppContextHolder.getContext().getString(R.string.pubnative_base_url));
        if (service == null || !baseUrl.equals(serviceUrl)) {
            service = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                    .build().create(PubNativeService.class);
            serviceUrl = baseUrl;
        }
        return service;
    }

    public void setAd(PubNativeAd ad) {
        // Cancels the previous request first, so its response can no longer put the previous ad on
        // the card.
        cleanUp();
        this.ad = ad;
        view.hideAd();
        ad.setStatus(PubNativeAd.Status.LOADING);
        call = service().getPubNativeAd(ad.getParamData().toRequestMap());
        call.enqueue(new Callback<RawPubNativeResponse>() {
            @Override
            public void onResponse(Call<RawPubNativeResponse> c, Response<RawPubNativeResponse> response) {
                RawPubNativeResponse body = response.body();
                // Only the first ad is used: a body with three ads shows get(0) and ignores the
                // other two.
                if (body != null && body.getAds() != null && !body.getAds().isEmpty()) {
                    show(ad, body.getAds().get(0));
                } else {
                    ad.setStatus(PubNativeAd.Status.FAILED);
                }
            }

            @Override
            public void onFailure(Call<RawPubNativeResponse> c, Throwable t) {
                ad.setStatus(PubNativeAd.Status.FAILED);
            }
        });
    }

    private void show(PubNativeAd ad, RawPubNativeAd raw) {
        ad.setClickUrl(raw.getLink());
        // An asset of a type not listed here changes nothing, and a repeated type keeps its last
        // value.
        for (RawPubNativeAsset asset : raw.getAssets()) {
            switch (asset.getType()) {
                case TITLE: ad.setTitle(asset.getData().getText()); break;
                case DESCRIPTION: ad.setDescription(asset.getData().getText()); break;
                case ICON: ad.setIconUrl(asset.getData().getUrl()); break;
                case CTA: ad.setCtaText(asset.getData().getText()); break;
                case RATING: ad.setRating(asset.getData().getNumber()); break;
            }
        }
        if (raw.getBeacons() != null) {
            for (RawPubNativeBeacon beacon : raw.getBeacons()) {
                // Only the impression beacon is kept; if there are several, the last one wins.
                if ("impression".equals(beacon.getType())) {
                    ad.setImpressionUrl(beacon.getUrl());
                }
            }
        }
        ad.setStatus(PubNativeAd.Status.LOADED);
        view.setTitle(ad.getTitle());
        view.setAttributes(ad.getDescription());
        view.setRating(ad.getRating());
        view.loadImage(ad.getIconUrl());
        view.setCallToAction(ad.getCtaText());
        view.bindClickListener();
        view.showAd();
        // Reported after the card is shown; the response to it is never read.
        if (ad.getImpressionUrl() != null) {
            service().recordPubNativeImpression(ad.getImpressionUrl()).enqueue(new Ignored());
        }
    }

    public void onAdClicked() {
        // A tap before the load finishes, or after it fails, does nothing.
        if (ad != null && ad.isLoaded()) {
            view.openLink(ad.getClickUrl());
        }
    }

    public void cleanUp() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private static class Ignored implements Callback<RawPubNativeResponse> {
        @Override
        public void onResponse(Call<RawPubNativeResponse> call, Response<RawPubNativeResponse> response) {
        }

        @Override
        public void onFailure(Call<RawPubNativeResponse> call, Throwable t) {
        }
    }
}
