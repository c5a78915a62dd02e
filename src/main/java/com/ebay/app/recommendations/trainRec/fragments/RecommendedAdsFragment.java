/*
 * Shows a horizontal stripe of TrainRec recommendations on the ad details page, and only while
 * TrainRec allows recommendations there. The view is inflated hidden. When setAd gets a new ad to
 * show, it rebuilds the stripe configuration and adapter against the recommended-ad repository. It
 * also registers a listener that reveals the card once a non-empty list arrives. The stripe
 * configuration is destroyed when it is replaced and again in onDestroy.
 */
package com.ebay.app.recommendations.trainRec.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.home.adapters.StripeAdapter;
import com.ebay.app.home.config.StripeRecyclerViewConfig;
import com.ebay.app.myAds.blacklist.AdBlacklist;
import com.ebay.app.recommendations.fragments.BaseRecommendedAdsFragment;
import com.ebay.app.recommendations.trainRec.TrainRec;
import com.ebay.app.recommendations.trainRec.activities.RecommendedAdDetailsActivity;
import com.ebay.app.recommendations.trainRec.repositories.RecommendedAdRepositoryFactory;

import java.util.List;

/**
 * This fragment contains the {@link android.support.v7.widget.RecyclerView} that displays the
 * recommended ad stripe on the ad details page.
 */

public class RecommendedAdsFragment extends BaseRecommendedAdsFragment {

    private static final String TAG = Logger.getTag(RecommendedAdsFragment.class);

    // Render stripe after getting onDeliverAdsList callback
    private AdRepository.AdUpdatedListener mRecommendedAdRepositoryUpdateListener = new AdRepository.AdUpdatedListener.SimpleAdUpdatedListener() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean hasMore) {
            // An empty delivery or a disabled flag leaves the card hidden, so no blank stripe is
            // shown.
            if (TrainRec.getInstance().showRecommendationsOnVip() && ads.size() > 0) {
                Logger.d(TAG, "Showing TrainRec results");
                showRootView();
            }
        }
    };

    protected ImageView mOverflowImage;
    protected TextView mTitleText;
    protected TextView mTitleSuffixText;
    protected RecyclerView mRecyclerView;

    private StripeRecyclerViewConfig mStripeRecyclerViewConfig;

    public RecommendedAdsFragment() {
        super();
        // Turns the base fragment's enabled state on as soon as the fragment is built.
        mEnabled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ad_details_recommended_ads_fragment, container, false);
        mTitleText = mRootView.findViewById(R.id.card_title_text);
        mTitleText.setText(getTitle());
        mTitleSuffixText = mRootView.findViewById(R.id.card_title_suffix_text);
        mOverflowImage = mRootView.findViewById(R.id.card_overflow_menu);
        mRecyclerView = mRootView.findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The card starts hidden and becomes visible only through showRootView in the listener
        // above.
        mRootView.setVisibility(View.GONE);
        return mRootView;
    }

    @Override
    protected String getTitle() {
        // Returns null when TrainRec is off. In that case setAd never builds the stripe, so the
        // card stays hidden.
        if (TrainRec.getInstance().showRecommendationsOnVip()) {
            return getString(R.string.PeopleInterestedIn);
        }
        return null;
    }

    @Override
    protected Class<? extends Activity> getDetailsActivityClass() {
        return RecommendedAdDetailsActivity.class;
    }

    protected StripeAdapter getAdapter() {
        // Null until setAd has built a configuration. Each call creates a new adapter instead of
        // returning a stored one.
        return mStripeRecyclerViewConfig != null ? mStripeRecyclerViewConfig.createAdapter(this) : null;
    }

    @Override
    protected String getClickEvent() {
        return "v2_TrainRecAdClicked";
    }

    @Override
    protected String getViewAllEvent() {
        return "v2_TrainRecViewAll";
    }

    @Override
    protected String getShownEvent() {
        return "v2_TrainRecRecommendationsShown";
    }

    @Override
    protected String getSwipeGaEvent() {
        return "v2_TrainRecItemSwipe";
    }

    @Override
    protected void setAd(Ad ad) {
        // Returns without doing anything when the ad is the one already shown, so a repeated setAd
        // does not rebuild the stripe.
        if (shouldShowRecommendation(ad)) {
            this.mAd = ad;

            AdRepository repository = getRecommendedAdRepository();

            // Builds the stripe only while the fragment is resumed and a repository is available.
            // Otherwise mAd is updated but the list view is left untouched.
            if (repository != null && isResumed()) {
                if (mStripeRecyclerViewConfig != null) {
                    // Destroys the old configuration before it is replaced, so the previous stripe
                    // does not stay attached to the repository.
                    mStripeRecyclerViewConfig.destroy();
                }
                mStripeRecyclerViewConfig = new StripeRecyclerViewConfig(
                        getContext(),
                        getRecommendedAdRepository(),
                        getMaxRelatedAdsInStripe());

                mRecyclerView.setLayoutManager(mStripeRecyclerViewConfig.getLayoutManager());
                mRecyclerView.setItemAnimator(mStripeRecyclerViewConfig.getItemAnimator());

                RecyclerView.ItemDecoration decoration = mStripeRecyclerViewConfig.getItemDecoration();
                if (decoration != null) {
                    mRecyclerView.addItemDecoration(decoration);
                }

                // The padding array is read in the order left, top, right, bottom, as setPadding
                // expects.
                int[] padding = mStripeRecyclerViewConfig.getPadding();
                mRecyclerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // Excludes the ad being viewed from the recommendations, so the page does not
                // recommend itself.
                repository.blackList(mAd);
                repository.addAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());

                StripeAdapter adapter = getAdapter();

                mRecyclerView.setAdapter(adapter);

                // The adapter is resumed only after it is attached to the RecyclerView.
                adapter.resume();
            }
        }
    }

    private boolean shouldShowRecommendation(Ad ad) {
        // True only when all four hold: TrainRec shows recommendations on this page, the ad is not
        // blacklisted, the ad is non-null, and it differs from the current mAd.
        return TrainRec.getInstance().showRecommendationsOnVip() && !AdBlacklist.getInstance().contains(ad) && ad != null && !ad.equals(mAd);
    }

    @Override
    public void onDestroy() {
        if (mStripeRecyclerViewConfig != null) {
            mStripeRecyclerViewConfig.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getMaxRelatedAdsInStripe() {
        // At most 8 ads are shown in the stripe. This value is passed to StripeRecyclerViewConfig
        // when it is built.
        return 8;
    }

    @Override
    protected int getPageSize() {
        return 8;
    }

    @Override
    protected AdRepository.AdUpdatedListener getRecommendedAdRepositoryUpdateListener() {
        return mRecommendedAdRepositoryUpdateListener;
    }

    @Override
    protected Class<?> getViewAllClass() {
        // Null means no view-all target class is given for this stripe.
        return null;
    }

    @Override
    protected RecommendedAdRepositoryFactory getRepositoryFactory() {
        return new RecommendedAdRepositoryFactory();
    }
}
