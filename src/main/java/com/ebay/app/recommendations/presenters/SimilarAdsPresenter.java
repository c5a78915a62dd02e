package com.ebay.app.recommendations.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.events.NoAdsEvent;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.PausableAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilderFactory;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.recommendations.config.SimilarAdsConfig;
import com.ebay.app.recommendations.config.SimilarAdsConfigFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;
import com.ebay.app.views.events.ElementLoadedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the similar-ads list of one ad. The first ad accepted by onAdLoaded is kept for
 * the life of the instance; later ads are ignored.
 */
public class SimilarAdsPresenter<T extends SimilarAdsPresenter.SimilarAdsViewInterface> {

    static final String SIMILAR_ITEMS_LINK_KEY = "similar-items";
    /**
     * One page of up to 10 ads, applied to the repository when it is first created.
     */
    private static final int PAGE_SIZE = 10;
    private static final int MAX_PAGE = 1;

    private SimilarAdRepositoryFactory mRepositoryFactory;
    private SimilarAdsConfigFactory mConfigFactory;
    private SimilarAdsConfig mRecyclerViewConfig;
    private AnalyticsBuilderFactory mAnalyticsBuilderFactory;

    private PausableAdapter mAdapter;
    private SimilarAdsViewInterface mView;
    private Ad mAd;
    private AdRepository mRepository;

    /**
     * Update listener for the {@link AdRepository} fetching the similar items.
     */
    private final AdRepository.AdUpdatedListener.AdsListDeliveryListener mAdRepositoryUpdateListener =
            new AdRepository.AdUpdatedListener.AdsListDeliveryListener() {
                @Override
                public void onDeliverAdsList(List<Ad> ads, boolean forcedRefresh) {
                    similarAdsDelivered(ads);
                }
            };

    public SimilarAdsPresenter(T view) {
        this(view, new SimilarAdRepositoryFactory(), new SimilarAdsConfigFactory(), new AnalyticsBuilderFactory());
    }

    SimilarAdsPresenter(T view, SimilarAdRepositoryFactory repositoryFactory,
                        SimilarAdsConfigFactory configFactory, AnalyticsBuilderFactory analyticsBuilderFactory) {
        this.mView = view;
        this.mRepositoryFactory = repositoryFactory;
        this.mConfigFactory = configFactory;
        this.mAnalyticsBuilderFactory = analyticsBuilderFactory;
    }

    /**
     * Only registers view listeners. Nothing is fetched until onAdLoaded accepts an ad.
     */
    public void init() {
        setSwipeListener();
        setSeeMoreClickListener();
    }

    /**
     * Checks whether the ad is valid: i.e. has a link to get similar ads and no recommendation id.
     * If not, the recycler will never be displayed.
     *
     * @param ad Ad used for the similar ad view.
     *
     * @return true if the {@link Ad} has a link to get similar ads and no recommendation id.
     */
    private boolean adIsValid(final Ad ad) {
        // Both rules must hold. A null or empty recommendation id counts as absent, because
        // TextUtils.isEmpty treats null and "" alike. getLinks() is dereferenced without a null
        // check.
        return ((ad.getLinks().containsKey(SIMILAR_ITEMS_LINK_KEY)) && (TextUtils.isEmpty(ad.getRecommendationId())));
    }

    /**
     * Creates the repository once, for the first non-null ad. After that the argument is ignored,
     * so the same repository is always returned. Returns null while none exists and ad is null.
     */
    private AdRepository getRepository(Ad ad) {
        if (mRepository == null && ad != null) {
            mRepository = mRepositoryFactory.getRepository(ad.getId());
            mRepository.setPageSize(PAGE_SIZE);
            mRepository.setMaxPage(MAX_PAGE);
        }
        return mRepository;
    }

    private void notifyAdDetailsElementLoaded() {
        EventBus.getDefault().post(new ElementLoadedEvent());
    }

    /**
     * Runs on every non-empty delivery, so it can fire more than once per ad, e.g. after resume
     * re-adds the listener.
     */
    private void sendAnalytics() {
        AnalyticsTracker analyticsTracker = mAnalyticsBuilderFactory.build();
        analyticsTracker.start();
        analyticsTracker.trackEvent("RelatedAdsShown");
    }

    /**
     * Sets up the recycler view to be ready to fetch similar items.
     * This will add the presenter's listener as an update listener to the repository and set up the adapter.
     *
     * This will be unused if {@link #adIsValid(Ad)} is false.
     *
     * @param ad The {@link Ad} which triggered this view.
     */
    private void setAd(Ad ad) {
        final AdRepository repository = getRepository(ad);
        // A second accepted ad returns here. It neither rebinds the adapter nor adds the listener
        // a second time.
        if (repository == null || mAd != null) {
            return;
        }

        // Initialize the RecyclerView only when the ad is known: that ensures we don't pick this one.
        mAd = ad;
        repository.blackList(mAd);
        // This listener is removed in pause and added back in resume.
        repository.addAdUpdatedListener(mAdRepositoryUpdateListener);

        // Built once and reused, so the adapter is always produced by the config of the first
        // repository.
        if (mRecyclerViewConfig == null) {
            mRecyclerViewConfig = mConfigFactory.getConfig(mView.getContext(), repository);
        }
        mAdapter = mRecyclerViewConfig.getAdapter(mView.getItemInteractionListener());
        mView.setRecyclerViewConfig(mRecyclerViewConfig);
        mView.setAdapter(mAdapter);
        // Must follow setAdapter.
        mView.disableNestedScrollingAfterAdapterIsSet();
        // Resumed here so that later pause/resume calls act on an adapter that is already running.
        mAdapter.resume();
    }

    private void setSeeMoreClickListener() {
        mView.setSeeMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnalyticsTracker analyticsTracker = mAnalyticsBuilderFactory.build();
                analyticsTracker.start();
                analyticsTracker.trackEvent("RelatedItemViewMore");
                // mAd stays null until setAd has accepted an ad.
                mView.startViewAllActivity(mAd);
            }
        });
    }

    private void setSwipeListener() {
        mView.setSwipeListener(new SwipeListener() {
            @Override
            public void onSwipe() {
                // Swipes are tracked only once a config exists and that config supports swiping.
                if (mRecyclerViewConfig != null && mRecyclerViewConfig.supportsSwipe()) {
                    AnalyticsTracker analyticsTracker = mAnalyticsBuilderFactory.build();
                    analyticsTracker.start();
                    analyticsTracker.trackEvent("RelatedItemSwipe");
                }
            }
        });
    }

    /**
     * Checks in the {@link AdRepository} if the "see more" link should be shown.
     *
     * <ul>
     *     <li>Sets that link visible if there are more results on the repository than the {@link SimilarAdsConfig} max value.</li>
     *     <li>Sets that link hidden otherwise.</li>
     * </ul>
     */
    private void showSeeMoreIfNecessary() {
        // The "see more" link is shown only when the repository holds more ads than the config
        // displays. For example, 10 ads with a max of 5 shows it, while 5 ads with a max of 5
        // hides it. The link is hidden while no repository or config exists.
        if (getRepository(mAd) != null && mRecyclerViewConfig != null && getRepository(mAd).getCurrentSize() > mRecyclerViewConfig
            .getMaxAdsToDisplay()) {
            mView.setSeeMoreShown();
        } else {
            mView.setSeeMoreHidden();
        }
    }

    /**
     * Action triggered when the listener has been notified that the API call is finished.
     *
     * If some similar items have been fetched:
     * <ul>
     *     <li>Setting the view as visible</li>
     *     <li>Posting an event that the ad details element has loaded</li>
     *     <li>Sending an analytics event, once it is sure that the similar items have been fetched.</li>
     * </ul>
     * Otherwise the view is hidden and an event is posted that no ads were found.
     *
     * @param ads {@link List<Ad>} which has been fetched from the endpoint.
     */
    private void similarAdsDelivered(final List<Ad> ads) {
        // ads must be non-null. An empty list hides the view instead of showing it.
        if (ads.size() > 0) {
            mView.setVisible();
            showSeeMoreIfNecessary();
            notifyAdDetailsElementLoaded();
            sendAnalytics();
        } else {
            mView.setHidden();
            EventBus.getDefault().post(new NoAdsEvent());
        }
    }

    public void onAdLoaded(Ad ad) {
        // Hidden when the view disallows similar ads or the ad fails adIsValid. In both cases no
        // repository is created.
        if (mView.shouldShowSimilarAds() && adIsValid(ad)) {
            setAd(ad);
        } else {
            mView.setHidden();
        }
    }

    public void onItemClick(int position) {
        AnalyticsTracker analyticsTracker = mAnalyticsBuilderFactory.build();
        analyticsTracker.start();
        // position is 0-based and reported 1-based, so position 0 is sent as "position=1".
        analyticsTracker.addParam("position=" + (position + 1));
        // Track that a click has occurred
        analyticsTracker.trackEvent("RelatedItemClick");
        mView.startDetailsActivity(mAd, position);
    }

    /**
     * Removes the listener so that deliveries made while paused do not reach this presenter.
     */
    public void pause() {
        if (mAdapter != null) {
            mAdapter.pause();
        }

        if (mRepository != null) {
            mRepository.removeAdUpdatedListener(mAdRepositoryUpdateListener);
        }
    }

    /**
     * Re-adding the listener lets the next delivery update the view again.
     */
    public void resume() {
        if (mRepository != null) {
            mRepository.addAdUpdatedListener(mAdRepositoryUpdateListener);
        }

        if (mAdapter != null) {
            mAdapter.resume();
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    public interface SimilarAdsViewInterface {
        void setAdapter(AdListRecyclerViewAdapter adapter);

        void startDetailsActivity(Ad ad, int position);

        BaseRecyclerViewAdapter.ItemClickListener getItemInteractionListener();

        void setVisible();

        void setHidden();

        void startViewAllActivity(Ad ad);

        void setRecyclerViewConfig(SimilarAdsConfig config);

        Context getContext();

        void setSwipeListener(SwipeListener swipeListener);

        void setSeeMoreShown();

        void setSeeMoreHidden();

        void setSeeMoreClickListener(View.OnClickListener onClickListener);

        void disableNestedScrollingAfterAdapterIsSet();

        boolean shouldShowSimilarAds();
    }

    public interface SwipeListener {
        void onSwipe();
    }
}
