/*
 * Shows a stripe of up to six ads similar to the one on the details screen. A loaded ad passes
 * only if it has the similar-items link and the feature is enabled in AppConfig. setAd then stores
 * the ad and either fetches at once when resumed or defers the fetch to onResume. The repository
 * listener reveals the hidden root view when ads arrive, or posts NoAdsEvent when none do. A View
 * all button opens the full list when more ads have loaded than the stripe shows.
 */
package com.ebay.app.recommendations.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.events.NoAdsEvent;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.home.views.StripeView;
import com.ebay.app.widgets.adapters.StripeRecyclerAdapter;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepository;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;
import com.ebay.elnelix.ca.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarAdsFragment extends BaseRecommendedAdsFragment<SimilarAdRepository> {
    protected StripeView mStripeView;
    protected StripeRecyclerAdapter mStripeRecyclerViewAdapter;
    /**
     * Set by setAd when the ad arrives while the fragment is not resumed; onResume then starts the
     * fetch and clears this flag.
     */
    private boolean mLoadAdOnResume;

    /**
     * Key of the link in ad for similar items stripe
     */
    final static String SIMILAR_ITEMS_LINK_KEY = "similar-items";

    /**
     * A single shared instance, so the same object that is added here is later removed by the base
     * onPause.
     */
    private AdRepository.AdUpdatedListener mSimilarAdRepositoryUpdateListener = new AdRepository.AdUpdatedListener.SimpleAdUpdatedListener() {

        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean requestedAdsIfLoading) {
            // A non-empty result reveals the stripe and rechecks View all against the new
            // repository size.
            if (ads.size() > 0) {
                showRootView();
                conditionallyShowViewAll();
            } else {
                EventBus.getDefault().post(new NoAdsEvent());
            }
        }
    };

    @Override
    protected BaseRecommendedAdRepositoryFactory<SimilarAdRepository> getRepositoryFactory() {
        return new SimilarAdRepositoryFactory();
    }

    @Override
    protected Class<? extends Activity> getDetailsActivityClass() {
        return SimilarAdDetailsActivity.class;
    }

    @Override
    protected AdRepository.AdUpdatedListener getRecommendedAdRepositoryUpdateListener() {
        return mSimilarAdRepositoryUpdateListener;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected int getMaxRelatedAdsInStripe() {
        return 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ad_details_similar_ads_fragment, container, false);

        // Adds a bottom margin to the root view once its layout params are available, before the first draw.
        mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the margin is applied only once; returning true lets the draw
                // continue.
                mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
                if (params != null) {
                    // Converts 8dp to pixels for the current density, e.g. 16px at density 2.0.
                    params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                }
                return true;
            }
        });
        // Stays hidden until the listener receives at least one ad.
        mRootView.setVisibility(View.GONE);
        mStripeView = mRootView.findViewById(R.id.recommended_ads_stripe_view);
        mStripeView.setTitle(getTitle());
        // If no ad is set yet there is no repository, so View all starts hidden.
        conditionallyShowViewAll();
        setOnStripeSwipeListener();
        mStripeView.setViewAllClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker tracker = new AnalyticsTracker();
                tracker.reset();
                tracker.trackEvent(getViewAllEvent());

                Bundle args = new Bundle();
                // Opens the full similar list for the current ad, with this stripe's details
                // activity as its parent.
                args.putString("ID", mAd.getId());
                Intent intent = new Intent(mContext, getViewAllClass());
                intent.putExtra("args", args);
                intent.putExtra("ParentActivity", getDetailsActivityClass().getName());
                intent.putExtra("SourceStripe", "SimilarAdListFragment");
                mContext.startActivity(intent);
            }
        });
        return mRootView;
    }

    protected void setOnStripeSwipeListener() {
        mStripeView.setOnStripeSwipeListener(new StripeView.OnSwipeListener() {
            @Override
            public void onSwipe() {
                new AnalyticsTracker().trackEvent(getSwipeGaEvent());
            }
        });
    }

    protected String getTitle() {
        return getActivity().getString(R.string.SimilarAdsStripeTitle);
    }

    @Override
    protected String getSwipeGaEvent() {
        return "RelatedItemSwipe";
    }

    @Override
    protected String getClickEvent() {
        return "RelatedItemClick";
    }

    @Override
    protected void showRootView() {
        if (isAdded()) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(AdLoadedEvent event) {
        // Only ads that link to similar items, with the feature enabled in AppConfig, reach the
        // base enabled and recommendation-id checks.
        if (event.getAd().getLinks().containsKey(SIMILAR_ITEMS_LINK_KEY) && AppConfig.getInstance().isSimilarItemsEnabled()) {
            super.onEventMainThread(event);
        }
    }

    protected void setAd(Ad ad) {
        this.mAd = ad;
        // Records whether the fragment is resumed now, so a later onResume knows whether a fetch
        // is still pending.
        mLoadAdOnResume = !isResumed();

        AdRepository repository = getRecommendedAdRepository();
        // While not resumed, only mAd is stored here and the fetch starts in onResume.
        if (repository != null && isResumed()) {
            repository.blackList(mAd);
            repository.addAdUpdatedListener(mSimilarAdRepositoryUpdateListener);
            mStripeView.setAdapter(getAdapter(repository));
            if (isResumed()) {
                repository.getAds(false, false);
            }
        }
    }

    protected RecyclerView.Adapter getAdapter(AdRepository similarAdRepository) {
        if (mStripeRecyclerViewAdapter == null) {
            // Built once with the first repository passed in and limited to six items; later calls
            // return this adapter unchanged.
            mStripeRecyclerViewAdapter = new StripeRecyclerAdapter(this, similarAdRepository);
            mStripeRecyclerViewAdapter.setShowTitle(true);
            mStripeRecyclerViewAdapter.setMaxItems(getMaxRelatedAdsInStripe());
        }
        return mStripeRecyclerViewAdapter;
    }

    protected void conditionallyShowViewAll() {
        mStripeView.setViewAllVisible(showViewAll());
    }

    @Override
    protected boolean showViewAll() {
        // View all appears only when more ads have loaded than the stripe holds, e.g. 10 loaded
        // against a limit of 6.
        return getRecommendedAdRepository() != null && getRecommendedAdRepository().getCurrentSize() > getMaxRelatedAdsInStripe();
    }

    @Override
    protected String getShownEvent() {
        return "RelatedAdsShown";
    }

    @Override
    protected String getViewAllEvent() {
        return "RelatedItemViewMore";
    }

    @Override
    protected Class<?> getViewAllClass() {
        return SimilarAdListActivity.class;
    }

    @Override
    public void onResume() {
        // The adapter is resumed before the base onResume attaches the repository listener.
        if (mStripeRecyclerViewAdapter != null)
            mStripeRecyclerViewAdapter.resume();
        super.onResume();
        // Runs the fetch deferred by setAd: it clears the flag, registers the ad via blackList,
        // attaches the listener and adapter, then requests ads.
        if (mLoadAdOnResume && mAd != null) {
            AdRepository repository = getRecommendedAdRepository();
            if (repository != null) {
                mLoadAdOnResume = false;
                repository.blackList(mAd);
                repository.addAdUpdatedListener(mSimilarAdRepositoryUpdateListener);
                mStripeView.setAdapter(getAdapter(repository));
                repository.getAds(false, false);
            }
        }
    }

    @Override
    public void onPause() {
        // The adapter is paused before the base onPause detaches the listener.
        if (mStripeRecyclerViewAdapter != null)
            mStripeRecyclerViewAdapter.pause();
        super.onPause();
    }



}
