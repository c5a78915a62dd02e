package com.ebay.app.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.admarkt.views.AdmarktCarouselViewHolder;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;
import com.ebay.app.common.adapters.viewholders.ExtendedSearchInfoViewHolder;
import com.ebay.app.common.adapters.viewholders.InfoViewHolder;
import com.ebay.app.common.adapters.viewholders.LoadingFooterViewHolder;
import com.ebay.app.common.adapters.viewholders.MyAdsPaypalNudgeViewHolder;
import com.ebay.app.common.adapters.viewholders.NudgeViewHolder;
import com.ebay.app.common.analytics.reporting.AnalyticsLogger;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sellerCarousel.views.SellerCarouselViewHolder;
import com.ebay.app.sponsored.holders.SponsoredAdViewHolder;
import com.ebay.app.sponsored.holders.empty.EmptyViewHolder;
import com.ebay.app.sponsoredAd.models.DfpParamData;
import com.ebay.app.topAds.views.EmbeddedTopAdViewHolder;
import com.ebay.app.zipRecruiter.adapters.holders.ZipRecruiterAdViewHolder;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.List;

import com.ebay.app.common.utils.Logger;

/**
 * A {@link BaseRecyclerViewAdapter} used for displaying ads in lists.
 */
public class AdListRecyclerViewAdapter extends BaseRecyclerViewAdapter<AdViewHolder, AdInterface> {
    public static final String TAG = Logger.tagFor(AdListRecyclerViewAdapter.class);

    /**
     * Never null after construction, since setData runs clearAdList from the constructor.
     */
    public List<AdInterface> mAdList;

    protected SearchParameters mSearchParameters;

    protected RecyclerView mRecyclerView;

    protected PageType mPageType = PageType.NONE;

    protected Context mContext;

    protected DfpParamData mDfpParamData;

    private RecyclerView.RecycledViewPool mRecycledViewPool;

    private BaseFragment mContainingFragment;

    /**
     * The display type value of this adapter set at construction.
     */
    private DisplayType mDisplayType;

    /**
     * Block of actions a user can take with an item in this {@link BaseRecyclerViewAdapter}.
     */
    protected ItemClickListener mItemInteractionListener;

    public enum PageType {
        SRP, POA, SAVED_SEARCH, FAVORITES, NONE
    }

    /**
     * Different display styles of the items shown in a {@link BaseRecyclerViewAdapter}
     */
    public enum DisplayType {
        /**
         * View type ids are ordinals of this enum, and onCreateViewHolder maps them back with
         * values()[viewType]. Reordering the constants therefore changes every view type id and
         * the pool limits keyed on them.
         */
        AD_LIST_CARD,
        LOADING_INDICATOR, // the footer view used to indicate loading or paging spinner
        ZIP_RECRUITER_AD,
        EMPTY,
        AD_STRIPE_TILE,
        INFO,
        EXTENDED_SEARCH_INFO,
        HOME_SCREEN_STRIPE_IN_CARD,
        HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD,
        HOME_SCREEN_LIST_IN_CARD,
        HOME_SCREEN_IMAGE_TRIPTYCH,
        HOME_SCREEN_IMAGE_IN_CARD,
        HOME_FEED_STRIPE_IN_CARD,
        HOME_FEED_VIEW_MORE_CARD,
        SELLER_CAROUSEL_CONTAINER,
        SELLER_CAROUSEL_AD,
        EMBEDDED_SRP_TOP_AD,
        NUDGE,
        MY_ADS_PAYPAL_NUDGE,
        SPONSORED_AD,
        ADMARKT_CAROUSEL_CONTAINER,
        ADMARKT_CAROUSEL_AD,
        LIBERTY_SPONSORED_AD
    }

    /**
     * @param fragment          The containing fragment for this adapter.
     * @param resultsList       A list that contains generic ad data.
     * @param displayType       Value of an enum that specifies which {@link DisplayType} to use to display the data of the provided list.
     * @param activationMode    The initial mode for actions a user can have on items in this {@link BaseRecyclerViewAdapter}.
     */
    public AdListRecyclerViewAdapter(BaseFragment fragment, List<Ad> resultsList, DisplayType displayType, ActivationMode activationMode) {
        // Defaults maxResultsCount to 20 and takes the activity from the fragment.
        this(fragment.getActivity(), fragment, resultsList, displayType, activationMode, 20);
    }

    /**
     * @param activity The activity used to create the layout.
     * @param resultsList A list that contains generic ad data.
     * @param displayType Value of an enum that specifies which {@link DisplayType} to use to display the data of the provided list.
     * @param activationMode The initial mode for actions a user can have on items in this {@link BaseRecyclerViewAdapter}.
     */
    public AdListRecyclerViewAdapter(Activity activity, BaseFragment fragment, List<Ad> resultsList, DisplayType displayType, ActivationMode activationMode, int maxResultsCount) {
        // The fragment must implement ItemClickListener, or this cast throws ClassCastException.
        this(activity, (ItemClickListener)fragment, resultsList, displayType, activationMode, maxResultsCount);
        mContainingFragment = fragment;
    }

    /**
     *
     * @param activity The activity used to create the layout.
     * @param itemClickListener A listener to be called when an item is
     *                          single-tapped, or (if activation mode is on) when an item is selected
     *                          or activated.
     * @param resultsList A list that contains generic ad data.
     * @param displayType Value of an enum that specifies which {@link DisplayType} to use to display the data of the provided list.
     * @param activationMode The initial mode for actions a user can have on items in this {@link BaseRecyclerViewAdapter}.
     */
    public AdListRecyclerViewAdapter(Activity activity, ItemClickListener itemClickListener, List<Ad> resultsList, DisplayType displayType,
                                     ActivationMode activationMode, int maxResultsCount) {
        super(activationMode);
        mContext = activity;
        mDisplayType = displayType;
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // sponsored ad views are never kept for reuse
        mRecycledViewPool.setMaxRecycledViews(DisplayType.SPONSORED_AD.ordinal(), 0);
        mItemInteractionListener = itemClickListener;
        setData(resultsList);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Installs this adapter's own pool, so the per-type recycling limit set in the constructor
        // applies to the attached list.
        mRecyclerView.setRecycledViewPool(mRecycledViewPool);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Called when RecyclerView needs a new {@link AdViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be an ordinal produced by getItemViewType. Any other value throws
        // ArrayIndexOutOfBoundsException.
        switch (DisplayType.values()[viewType]) {
            case AD_LIST_CARD: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false);
                return getClassifiedAdHolder(v, mItemInteractionListener);
            }
            case EMBEDDED_SRP_TOP_AD: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false);
                View bv = LayoutInflater.from(mContext).inflate(R.layout.embedded_top_ad_background, parent, false);
                return new EmbeddedTopAdViewHolder(v, bv, this, mItemInteractionListener);
            }
            case ZIP_RECRUITER_AD: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.zip_recruiter_ad_card, parent, false);
                return new ZipRecruiterAdViewHolder(v, this, mItemInteractionListener);
            }
            case NUDGE: {
                // Nudge layouts inflate with the parent's context instead of mContext.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nudge_card, parent, false);
                return new NudgeViewHolder(v);
            }
            case MY_ADS_PAYPAL_NUDGE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_ads_paypal_nudge, parent, false);
                return new MyAdsPaypalNudgeViewHolder(v);
            }
            case LOADING_INDICATOR: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.loading_more_footer, parent, false);
                return new LoadingFooterViewHolder(v);
            }
            case SELLER_CAROUSEL_CONTAINER: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.seller_carousel_container, parent, false);
                // Needs the fragment-based constructor. With the listener-only constructor
                // getContainingFragment() is null.
                return new SellerCarouselViewHolder(v, mSearchParameters, getContainingFragment().getActivity(), DisplayType.SELLER_CAROUSEL_CONTAINER);
            }
            case ADMARKT_CAROUSEL_CONTAINER: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.admarkt_carousel_container, parent, false);
                return new AdmarktCarouselViewHolder(v, DisplayType.ADMARKT_CAROUSEL_CONTAINER);
            }
            case INFO: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.ad_list_info, parent, false);
                return new InfoViewHolder(v);
            }
            case EXTENDED_SEARCH_INFO: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.ad_list_extended_search_info, parent, false);
                return new ExtendedSearchInfoViewHolder(v);
            }
            case SPONSORED_AD:
            case LIBERTY_SPONSORED_AD:
                // Sponsored holders start with an empty FrameLayout built in code, not from a
                // layout.
                FrameLayout frameLayout = new FrameLayout(mContext);
                return new SponsoredAdViewHolder(frameLayout);
            case EMPTY:
                View empty = new View(mContext);
                return new EmptyViewHolder(empty);
        }

        return getClassifiedAdHolder(null, mItemInteractionListener);
    }

    /**
     * Gets the instance of ClassifiedAdViewHolder for an ad card.
     * @param v : A View that contain the layout of the ad card
     * @param listener : A callback method that will handle the behaviour of the ad card.
     * @return an instance of ClassifiedAdViewHolder
     */
    protected ClassifiedAdViewHolder getClassifiedAdHolder(View v, ItemClickListener listener) {
        return new ClassifiedAdViewHolder<>(v, this, listener);
    }

    /**
     * Retrieve the stored DFP data.
     *
     * @return The data attributes used to customise the ads.
     */
    public DfpParamData getDfpParamData() {
        return mDfpParamData;
    }

    /**
     * Binds the given list of Ad objects to the result list for display in this adapter.
     * This method should only be called for storing new data, or if the current data needs
     * to be fully replaced, i.e. in a refresh.
     *
     * @param resultsList The results to set.
     */
    protected void setData(List<? extends AdInterface> resultsList) {
        // Clearing first notifies the removal of the old rows, then a full data change is sent. A
        // null list throws in addAll.
        clearAdList();
        mAdList.addAll(resultsList);
        notifyDataSetChanged();
    }

    public AdInterface getItemAtPosition(int position) {
        if (isValidPosition(position)) {
            return mAdList.get(position);
        }
        return null;
    }

    /**
     * Check whether the given position is a valid item position in this {@link AdListRecyclerViewAdapter}.
     *
     * @param position The position to check for validity.
     * @return A boolean value indicating whether the given position is valid or not.
     */
    public boolean isValidPosition(int position) {
        // Negative positions and positions at or past getActualItemCount() are rejected.
        return position >= 0 && position < getActualItemCount();
    }

    @Override
    protected List<AdInterface> getDataList() {
        return mAdList;
    }

    /**
     * Check whether the given position belongs to a classified ad object or not.
     *
     * @param position The position to be checked.
     * @return A boolean value indicating whether the given position's item is a classified ad.
     */
    private boolean isClassifiedAd(int position) {
        // Only these six providers can take activation. Rows such as INFO, NUDGE or SPONSORED_AD
        // are never activated.
        return isValidPosition(position) && (getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.CLASSIFIED
        || getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.CAS_AD
        || getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.ZIP_RECRUITER_AD
        || getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.EBAY_AD
        || getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.SELLER_CAROUSEL
        || getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.ADMARKT_CAROUSEL);
    }

    /**
     * Check whether a particular position in this {@link AdListRecyclerViewAdapter} is bound to an Ad whose AdProvider is a given provider.
     *
     * @param provider The provider used to identify the owner of the ad.
     * @param position The position to check for a given Ad provider.
     * @return A boolean value indicating whether the given position identifies an ad owned by the given provider.
     */
    protected boolean isAd(AdInterface.AdProvider provider, int position) {
        return isValidPosition(position) && getItemAtPosition(position).getAdProvider() == provider;
    }

    /**
     * Check whether the given {@code position} identifies a top ad or not.
     *
     * @param position The position to be checked.
     * @return A boolean value indicating whether the given position is a top ad.
     */
    public boolean isTopAd(int position) {
        AdInterface currentItem = getItemAtPosition(position);
        // isAd is checked first, so the cast only runs on a valid CLASSIFIED item. Any other row
        // gives false.
        return isAd(AdInterface.AdProvider.CLASSIFIED, position)
                && ((Ad) currentItem).isTopAd();
    }
    /**
     * Add an object to this {@link AdListRecyclerViewAdapter}.
     *
     * @param object The object to be added.
     */
    public void add(AdInterface object) {
        // The size is read before adding, which makes it the new last index. Items already present
        // by equals are ignored and nothing is notified.
        int position = mAdList.size();
        if (!mAdList.contains(object)) {
            mAdList.add(object);
            notifyItemInserted(position);
        }
    }

    public void addAtPosition(AdInterface object, int position) {
        // Unlike add, there is no duplicate check. The position must be within 0..size or List.add
        // throws.
        mAdList.add(position, object);
        notifyItemInserted(position);
    }

    /**
     * Creates the list if it is missing, otherwise removes all of its items.
     */
    protected void clearAdList() {
        if (mAdList == null) {
            mAdList = new ArrayList<>();
        } else if (mAdList.size() > 0) {
            removeAllAds();
        }
    }

    /**
     * Prompt the removal of an object from this {@link AdListRecyclerViewAdapter}.
     *
     * @param object The object to be removed.
     */
    public void remove(AdInterface object) {
        // The index is taken before removal because removing shifts later items. Only the first
        // equal item is removed. An absent object triggers no notification.
        int position = mAdList.indexOf(object);
        if (mAdList.remove(object)) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the ad at the given position from its source list and calls destroy() on it.
     *
     * @param position the position of the Ad to be removed
     */
    public void destroyAdAt(int position) {
        if (isValidPosition(position)) {
            // Invalid positions are ignored. The item is removed and notified before destroy() is
            // called on it.
            AdInterface ad = mAdList.remove(position);
            notifyItemRemoved(position);
            ad.destroy();
        }
    }

    /**
     * Remove all ads from this {@link AdListRecyclerViewAdapter}.
     */
    public void removeAllAds() {
        // The size is captured before clearing so the range notification covers every removed row.
        int size = mAdList.size();
        mAdList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void pause() {
        if (mAdList != null) {
            int size = mAdList.size();
            for (int i = 0; i < size; i++) {
                mAdList.get(i).pause();
            }
        }
    }

    /**
     * Calls destroy() on every item but leaves them in the list.
     */
    public void destroy() {
        if (mAdList != null) {
            int size = mAdList.size();
            for (int i = 0; i < size; i++) {
                mAdList.get(i).destroy();
            }
        }
    }

    public void resume() {
        if (mAdList != null) {
            int size = mAdList.size();
            for (int i = 0; i < size; i++) {
                mAdList.get(i).resume();
            }
        }
    }

    @Override
    public void setActivated(int position, boolean activated) {
        // Non-classified rows silently ignore activation changes. The same holds for
        // toggleActivation.
        if (!isClassifiedAd(position)) { return; }
        super.setActivated(position, activated);
    }

    @Override
    public void toggleActivation(int position) {
        if (!isClassifiedAd(position)) { return; }
        super.toggleActivation(position);
    }

    /**
     * Hook for inheriting classes to send an Apptentive event.
     * @param position the position of the bound item in the list.
     */
    protected void sendApptentiveEvent(int position) {
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {
        /**
         * We allow having more items in the view then the results list so it's safe to bind a null item
         */
        if (position < mAdList.size()) {
            holder.bindAd(mAdList.get(position));  //bind ad to view holder
        } else {
            holder.bindAd(null);
        }

        // The ad is bound to the holder before the base class binding runs. Every bind then fires
        // sendApptentiveEvent.
        super.onBindViewHolder(holder, position);
        sendApptentiveEvent(position);
    }

    @Override
    public int getItemViewType(int position) {
        // When more can be loaded, the last row is the loading footer. This is checked before the
        // item lookup because that row has no item.
        if (canLoadMore() && position == getItemCount() - 1) {
            return DisplayType.LOADING_INDICATOR.ordinal();
        }
        AdInterface item = getItemAtPosition(position);
        // A missing item is logged. The row then falls back to the adapter's display type, or to
        // EMPTY when that is null.
        if (item == null) {
            AnalyticsLogger.logException(new IllegalStateException("Invalid ad at position: " + position
                    + ", in page: " + (getPageType() != null ? getPageType().toString() : PageType.NONE.toString())
                    + ", with ad list size: " + (mAdList != null ? mAdList.size() : 0)
                    + ", and display type: " + (mDisplayType != null ? mDisplayType.toString() : "Invalid Display type")));
            return mDisplayType != null ? mDisplayType.ordinal() : DisplayType.EMPTY.ordinal();
        }
        switch (item.getAdProvider()) {
            case CLASSIFIED:
                // Classified ads use the adapter-wide display type, for example AD_LIST_CARD.
                return mDisplayType.ordinal();
            case EMBEDDED_SRP_TOP_AD:
                return DisplayType.EMBEDDED_SRP_TOP_AD.ordinal();
            case ZIP_RECRUITER_AD:
                return DisplayType.ZIP_RECRUITER_AD.ordinal();
            case INFO:
                return DisplayType.INFO.ordinal();
            case EXTENDED_SEARCH_INFO:
                return DisplayType.EXTENDED_SEARCH_INFO.ordinal();
            case SELLER_CAROUSEL:
                return DisplayType.SELLER_CAROUSEL_CONTAINER.ordinal();
            case ADMARKT_CAROUSEL:
                return DisplayType.ADMARKT_CAROUSEL_CONTAINER.ordinal();
            case NUDGE:
                return DisplayType.NUDGE.ordinal();
            case MY_ADS_PAYPAL_NUDGE:
                return DisplayType.MY_ADS_PAYPAL_NUDGE.ordinal();
            case SPONSORED_AD:
                return DisplayType.SPONSORED_AD.ordinal();
            case LIBERTY_AD:
                return DisplayType.LIBERTY_SPONSORED_AD.ordinal();
            case EMPTY:
                return  DisplayType.EMPTY.ordinal();
        }
        return mDisplayType.ordinal();
    }

    @Override
    public void onViewAttachedToWindow(AdViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(AdViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(AdViewHolder holder) {
        holder.onRecycled();
        // Only SPONSORED_AD holders release their ad. A holder without an adapter position, such
        // as one whose item was removed, releases nothing.
        if (holder.getDisplayType() == DisplayType.SPONSORED_AD &&
                holder.getAdapterPosition()!= RecyclerView.NO_POSITION) {
            holder.releaseAd(mAdList.get(holder.getAdapterPosition()));
        }
    }

    public BaseFragment getContainingFragment() {
        return mContainingFragment;
    }

    /**
     * @return current display type of adapter
     */
    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    /**
     * @param searchParameters stored into adapter for carousels
     */
    public void setSearchParameters(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
    }

    public PageType getPageType() {
        return mPageType;
    }

    /**
     * Counts classified rows at indexes 0 through position inclusive. For rows [classified, INFO,
     * classified] at position 2 the result is 2. A position past the end counts all rows.
     */
    public int getClassifiedAdCountWithTopAdsAt(int position) {
        int classifiedAdCount = 0;
        int count = getActualItemCount();
        for (int i = 0; i < count; i++) {
            if (i > position) {
                break;
            }
            if (isClassifiedAd(i)) {
                classifiedAdCount++;
            }
        }
        return classifiedAdCount;
    }
}
