/*
 * Shows a search's results and, each time a result list is shown, decides which ads go with it. An
 * empty list reveals the zero-results container and posts events for its ad slots; a non-empty
 * list posts the sticky-bottom-ad event and inserts sponsored placeholder rows at configured
 * positions. Each showing also resets the partner-ad repository and, for a non-empty keyword,
 * starts a partner search whose loaded event appends its ads after the results. The child ad
 * fragments are added once in onCreateView and react to the posted events; this fragment itself
 * listens on the bus only between onStart and onStop.
 */
package com.ebay.app.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.browse.repositories.SearchRepositoryBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsored.events.LoadNewZsrpDisplayAdEvent;
import com.ebay.app.sponsored.events.LoadNewZsrpTextAdEvent;
import com.ebay.app.sponsored.events.LoadNewZsrpTopAdEvent;
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory;
import com.ebay.app.sponsoredAd.config.LibertyConfig;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.sponsoredAd.definitions.adInsertion.RowBasedAdPositionDefinition;
import com.ebay.app.sponsoredAd.events.LoadNewStickyBottomAdEvent;
import com.ebay.app.sponsoredAd.fragments.SrpStickyBottomAdFragment;
import com.ebay.app.sponsoredAd.fragments.ZsrpDisplayAdFragment;
import com.ebay.app.sponsoredAd.fragments.ZsrpTextAdFragment;
import com.ebay.app.sponsoredAd.fragments.ZsrpTopAdFragment;
import com.ebay.app.sponsoredAd.models.LibertyAdPlaceholder;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;

import com.ebay.app.externalAds.events.PubNativeAdEvent;
import com.ebay.app.externalAds.events.ZsrpAdEvent;
import com.ebay.app.externalAds.fragments.ZsrpAdFragment;
import com.ebay.app.externalAds.fragments.ZsrpPubNativeAdFragment;
import com.ebay.app.externalAds.models.AdPlacement;
import com.ebay.app.externalAds.models.DfpAd;
import com.ebay.app.externalAds.models.PubNativeParamData;
import com.ebay.app.externalAds.models.SponsoredAd;
import com.ebay.app.externalPartner.events.TreebayAdsLoadedEvent;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.repositories.TreebayRepository;

import com.google.android.gms.ads.AdSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search, with its sponsored ads: rows at the positions Liberty's settings give and
 * an ad stuck to the bottom; a search that finds nothing shows the zero-results ads instead.
 */
public class SearchAdListFragment extends AdListFragment {
    /** The DFP ad unit of the zero-results page's own DFP slot. */
    private static final String ZSRP_AD_UNIT = "/ca_app/zsrp";
    /**
     * Holds the zero-results ad slots; visible only while the result list is empty.
     */
    private View mZeroResultsAds;
    private List<TreebayAd> mPartnerAds = new ArrayList<>();
    /**
     * Last partner event handled: the event is sticky, so registering again in onStart delivers
     * the same object, and this check keeps its ads from being added twice.
     */
    private TreebayAdsLoadedEvent mPartnerAdsEvent;
    /**
     * Partner ads arriving before any results were shown are not added to the list.
     */
    private boolean mResultsShown;

    /** The search's ads, shared with the ad details screens it opens. */
    @Override
    protected SearchRepository getRepository() {
        return new SearchRepositoryBuilder().withSearchParameters(getSearchParameters());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mZeroResultsAds = view.findViewById(R.id.zsrp_ads);
        // Only on a fresh creation, since after a configuration change the fragment manager
        // restores these children itself and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.srp_sticky_bottom_ad, new SrpStickyBottomAdFragment())
                    .add(R.id.zsrp_top_ad, new ZsrpTopAdFragment())
                    .add(R.id.zsrp_text_ad, new ZsrpTextAdFragment())
                    .add(R.id.zsrp_display_ad, new ZsrpDisplayAdFragment())
                    .add(R.id.zsrp_legacy_ad, new ZsrpAdFragment())
                    .add(R.id.zsrp_pubnative_ad, new ZsrpPubNativeAdFragment())
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_ad_list_fragment;
    }

    @Override
    protected void showAds(List<Ad> ads) {
        super.showAds(ads);
        // Sponsored rows need the adapter, and the posted events use the context, so nothing more
        // happens without an adapter or while detached.
        if (mAdapter == null || !isAdded()) {
            return;
        }
        SearchParameters parameters = getSearchParameters();
        EventBus bus = EventBus.getDefault();
        mZeroResultsAds.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);
        if (ads.isEmpty()) {
            // Sticky posts let ad fragments that register later still receive the latest request;
            // the two plain posts below reach only subscribers registered at this moment.
            bus.postSticky(new LoadNewZsrpTopAdEvent(parameters, parameters != null ? parameters.getKeyword() : null));
            bus.postSticky(new LoadNewZsrpTextAdEvent(parameters));
            bus.postSticky(new LoadNewZsrpDisplayAdEvent(0, parameters));
            bus.post(new ZsrpAdEvent(getContext(), new DfpAd(getContext(), new AdPlacement(
                    SponsoredAd.PlacementType.ZERO_SEARCH_RESULT, ZSRP_AD_UNIT, null, AdSize.MEDIUM_RECTANGLE))));
            bus.post(new PubNativeAdEvent(new PubNativeParamData(parameters, PubNativeParamData.PlacementType.Z_SRP)));
        } else {
            bus.postSticky(new LoadNewStickyBottomAdEvent(parameters));
            addSponsoredRows(parameters);
        }
        mResultsShown = true;
        // A new result list starts partner ads afresh: the old ones are dropped and the repository
        // reset before any new keyword search.
        mPartnerAds = new ArrayList<>();
        TreebayRepository.getInstance().reset();
        String keyword = parameters != null ? parameters.getKeyword() : null;
        if (keyword != null && !keyword.isEmpty()) {
            TreebayRepository.getInstance().search(keyword);
        }
    }

    /** The partner's ads of the search go after the results. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TreebayAdsLoadedEvent event) {
        if (event == mPartnerAdsEvent) {
            return;
        }
        mPartnerAdsEvent = event;
        mPartnerAds = event.getAds();
        addPartnerAds();
    }

    private void addPartnerAds() {
        if (mResultsShown) {
            for (TreebayAd ad : mPartnerAds) {
                // Appended at the end, after the results and any sponsored rows.
                mAdapter.add(ad);
            }
        }
    }

    private void addSponsoredRows(SearchParameters parameters) {
        LibertyConfig config = SponsoredAdConfig.getInstance().getLibertyConfig();
        // With sponsored rows disabled for results, the list gets no placeholders.
        if (!config.isSrpEnabled()) {
            return;
        }
        for (RowBasedAdPositionDefinition definition : config.getRowBasedPositionDefinitions(parameters)) {
            SponsoredAdParamData paramData = SponsoredAdEventFactory.srpRowParams(parameters, definition.getPosition());
            // Positions past the current item count are skipped: with 5 results, a definition at 8
            // inserts nothing while one at 5 goes after the last result. Each insertion raises the
            // count, so later definitions are checked against the grown list.
            if (paramData != null && definition.getPosition() <= mAdapter.getItemCount()) {
                mAdapter.addAtPosition(new LibertyAdPlaceholder(paramData), definition.getPosition());
            }
        }
    }
}
