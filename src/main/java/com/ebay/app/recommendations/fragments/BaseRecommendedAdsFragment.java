/*
 * Base for stripes of ads recommended from a single ad. Between onStart and onStop it listens on
 * the EventBus for loaded ads and, while enabled, passes matching ones to the subclass through
 * setAd. It lazily builds a repository keyed by that ad's id. The subclass update listener is
 * attached in onResume and detached in onPause. Item clicks open the subclass details screen with
 * the source ad's id, the clicked position and its search parameters.
 */
package com.ebay.app.recommendations.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecommendedAdsFragment<T extends BaseRecommendedAdRepository> extends BaseFragment implements BaseRecyclerViewAdapter.ItemClickListener {

    protected Ad mAd;
    protected View mRootView;
    protected T mRecommendedAdRepository;
    /**
     * Gate for onEventMainThread. It is false by default, so events are ignored until enable is
     * called.
     */
    protected boolean mEnabled;

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    protected abstract BaseRecommendedAdRepositoryFactory<T> getRepositoryFactory();

    protected abstract void setAd(Ad ad);

    protected abstract AdRepository.AdUpdatedListener getRecommendedAdRepositoryUpdateListener();

    @Override
    public void onItemLongPressed(int position) {
        //Unimplemented
    }

    @Override
    public final void onItemClick(View view, int pos) {
        // The tracker is reset before the 1-based position is added; for example, pos 2 is sent as
        // position=3.
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.reset();
        tracker.addParam("position=" + (pos + 1));
        tracker.trackEvent(getClickEvent());

        // When there is no activity, the fragment is not attached, so only the analytics event is
        // sent.
        Activity activity = getActivity();
        if (activity != null) {
            final Bundle args = new Bundle();
            args.putString("ID", mAd.getId());
            args.putInt("position", pos);
            args.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(mAd));
            Intent intent = new Intent(getActivity(), getDetailsActivityClass());
            intent.putExtra("args", args);
            intent.putExtra("ParentActivity", HomeActivity.class.getName());
            activity.startActivity(intent);
        }
    }

    public void onGenericActionClick(int id, View view) {
        //Unimplemented
    }

    protected abstract Class<? extends Activity> getDetailsActivityClass();

    public void onActionModeToggleClick(int id) {
        //Unimplemented
    }

    @Override
    public void onPause() {
        // Returns null until an ad is set, and in that case there is no listener to remove.
        if (getRecommendedAdRepository() != null) {
            getRecommendedAdRepository().removeAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());
        }

        super.onPause();
    }

    protected abstract int getPageSize();

    /**
     * Defaults to a single page, which is applied to the repository when it is first created.
     */
    protected int getMaxPage() {
        return 1;
    }

    protected abstract int getMaxRelatedAdsInStripe();

    protected T getRecommendedAdRepository() {
        // Created once, on the first call after mAd is set, using the page size and max page from
        // the subclass. Later ad changes keep this same repository.
        if (mRecommendedAdRepository == null && mAd != null) {
            mRecommendedAdRepository = getRepositoryFactory().getRepository(mAd.getId());
            mRecommendedAdRepository.setPageSize(getPageSize());
            mRecommendedAdRepository.setMaxPage(getMaxPage());
        }

        return mRecommendedAdRepository;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getRecommendedAdRepository() != null) {
            getRecommendedAdRepository().addAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());
        }
    }

    protected abstract String getShownEvent();

    protected abstract String getViewAllEvent();

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        // Events are dropped while disabled, and loaded ads that carry a recommendation id are not
        // passed on.
        if (!mEnabled) return;

        Ad ad = event.getAd();
        if (ad != null && ad.getRecommendationId() == null) {
            setAd(ad);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected boolean showViewAll() {
        return false;
    }

    protected void showRootView() {
        // Acts only when attached to an activity; the shown event is tracked each time this makes
        // the root visible.
        if (isAdded()) {
            mRootView.setVisibility(View.VISIBLE);

            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.reset();
            tracker.trackEvent(getShownEvent());
        }
    }

    protected abstract String getTitle();

    protected abstract String getClickEvent();

    protected abstract Class<?> getViewAllClass();

    protected abstract String getSwipeGaEvent();
}
