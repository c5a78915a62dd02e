package com.ebay.app.recommendations.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.recommendations.config.SimilarAdsConfig;
import com.ebay.app.recommendations.presenters.SimilarAdsPresenter;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This view can be included in an activity layout to display a list of similar ads for the main ad in the activity.
 * The view can be configured by an {@link SimilarAdsConfig}, to change the layout/orientation of views.
 *
 * In order for the view to work, it should also be added to an {@link AdDetailsBaseActivity} or child class, which
 * is what is normally used when a main ad is required.
 */
public class SimilarAdsView extends LinearLayout implements SimilarAdsPresenter.SimilarAdsViewInterface,BaseRecyclerViewAdapter.ItemClickListener {

    /**
     * List of similar ads for the current main ad; layout and decoration come from the presenter's
     * config.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    private TextView mSeeMoreTextView;
    private View mSeeMoreDivider;

    /**
     * Last scroll state seen by the swipe listener. It starts at 0, which is
     * RecyclerView.SCROLL_STATE_IDLE, so the first return to idle after a drag counts as a swipe.
     */
    private int mScrollState;
    private SimilarAdsPresenter<SimilarAdsView> mPresenter;

    public SimilarAdsView(Context context) {
        super(context);
        init(context);
    }

    public SimilarAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimilarAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by every constructor. The view stays GONE until the presenter calls setVisible. The
     * presenter is created last, so any view method it calls during init finds the child views
     * already bound.
     */
    private void init(Context context){
        setOrientation(VERTICAL);

        // attachToRoot is true, so the inflated children sit directly under this LinearLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ad_details_similar_ads_view, this, true);

        mRecyclerView = findViewById(R.id.adRecyclerView);
        mRecyclerView.setHasFixedSize(false);

        mSeeMoreTextView = findViewById(R.id.seeMoreText);
        mSeeMoreDivider = findViewById(R.id.seeMoreDivider);

        // Hidden by default
        setHidden();
        // Setup presenter
        mPresenter = new SimilarAdsPresenter<>(this);
        mPresenter.init();
    }

    @Override
    public void disableNestedScrollingAfterAdapterIsSet() {
        // The presenter calls this once the adapter is set. It stops the list from taking part in
        // nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView,false);
    }

    @Override
    public BaseRecyclerViewAdapter.ItemClickListener getItemInteractionListener() {
        return this;
    }

    public void onActionModeToggleClick(int position) {

    }

    public void onGenericActionClick(int position, View actionButton) {

    }

    @Override
    public void onItemClick(View view, int position) {
        mPresenter.onItemClick(position);
    }

    @Override
    public void onItemLongPressed(int position) {
    }

    /**
     * Sticky, so on register the last AdLoadedEvent posted is delivered even if it was posted
     * before this view registered. MAIN delivers it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdLoaded(final AdLoadedEvent event){

        // Need event with an ad
        if(event.getAd() == null){
            return;
        }

        // Tell presenter the ad has changed
        mPresenter.onAdLoaded(event.getAd());
    }

    /**
     * Bus registration follows window visibility. The view only gets ad events and the presenter
     * only runs while the window is shown.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();
        // When the view goes visible then the activity must be resumed, so we can register as listener
        if (visibility == View.VISIBLE) {
            // Make sure not already registered
            if(!bus.isRegistered(this)) {
                bus.register(this);
            }
            mPresenter.resume();
        }
        // The activity could be resuming, or it might be another activity coming on top that causes the activity to pause (i.e. post ad)
        else {
            mPresenter.pause();
            bus.unregister(this);
        }
    }

    @Override
    public void setAdapter(AdListRecyclerViewAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setHidden() {
        setVisibility(View.GONE);
    }

    /**
     * Can be called more than once. The previous decoration is removed before the new one is
     * added, so decorations never stack.
     */
    @Override
    public void setRecyclerViewConfig(final SimilarAdsConfig config){
        // We need to re-set the recycler view
        mRecyclerView.setItemAnimator(config.getItemAnimator());
        mRecyclerView.setLayoutManager(config.getLayoutManager());

        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = config.getItemDecoration();
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

        // Apply the configured padding to the recycler view
        int[] padding = config.getPadding();
        mRecyclerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    @Override
    public void setSeeMoreClickListener(OnClickListener listener){
        mSeeMoreTextView.setOnClickListener(listener);
    }

    @Override
    public void setSeeMoreHidden(){
        mSeeMoreTextView.setVisibility(View.GONE);
        mSeeMoreDivider.setVisibility(View.GONE);
    }

    @Override
    public void setSeeMoreShown(){
        mSeeMoreTextView.setVisibility(View.VISIBLE);
        mSeeMoreDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Each call adds another listener that shares mScrollState. A DRAGGING, SETTLING, IDLE
     * sequence calls onSwipe once.
     */
    @Override
    public void setSwipeListener(SimilarAdsPresenter.SwipeListener swipeListener){
        // Add scroll listener to detect swiping
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Inform listener if the state is going from a non-idle state back to idle
                if(swipeListener != null && newState == RecyclerView.SCROLL_STATE_IDLE && mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    swipeListener.onSwipe();
                }
                mScrollState = newState;
            }
        });
    }

    @Override
    public void setVisible() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Returns false for any context that is not an AdDetailsBaseActivity, including when no
     * BaseActivity is found.
     */
    @Override
    public boolean shouldShowSimilarAds() {
        // Check activity instance
        BaseActivity activity = ActivityUtils.getBaseActivity(getContext());
        if(activity == null || !(activity instanceof AdDetailsBaseActivity)){
            return false;
        }

        // Return from activity
        return ((AdDetailsBaseActivity)activity).showSimilarAds();
    }

    /**
     * The search parameters are built from the tapped ad. Up navigation from the details screen
     * goes to HomeActivity.
     */
    @Override
    public void startDetailsActivity(Ad itemAd, int itemPosition){

        final Context context = getContext();

        Bundle args = new Bundle();
        args.putString("ID", itemAd.getId());
        args.putInt("position", itemPosition);
        args.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(itemAd));
        args.putString("SourceStripe", "SimilarAdListFragment");

        Intent intent = new Intent(context, SimilarAdDetailsActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", HomeActivity.class.getName());

        context.startActivity(intent);
    }

    /**
     * Lists everything similar to this ad. Up returns to SimilarAdDetailsActivity.
     */
    @Override
    public void startViewAllActivity(final Ad ad){
        final Context context = getContext();

        Bundle args = new Bundle();
        args.putString("ID", ad.getId());

        Intent intent = new Intent(context, SimilarAdListActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", SimilarAdDetailsActivity.class.getName());

        context.startActivity(intent);
    }
}
