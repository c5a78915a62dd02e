/*
 * Turns the ad detail screen into a pager of up to three pages: a blank preview page for the
 * previous ad, the main content, and one for the next ad, so a swipe looks like moving through the
 * ad list. init records the repository, index and activity. setupSidePages then reads the
 * neighbouring ads from the repository's cached list, decides which side pages exist, loads their
 * preview images and installs an adapter over those fixed child views. Page changes and the first
 * draw are handled by listener objects that receive this pager.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.common.adDetails.images.AdImageLoader;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.images.ImageUrlUtils;
import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.trackers.AdActionTracker;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link PatchedViewPager} subclass that preloads the ads before and after the current one in order to give the look-and-feel
 * of horizontal swiping navigation through the selected ads.
 */
public class AdDetailsSwipeNavViewPager extends PatchedViewPager {

    /**
     * Position of the displayed ad in adCache.getCachedAds(); side pages use the entries at
     * currentIndex - 1 and currentIndex + 1.
     */
    int currentIndex;
    Ad currentAd;
    private Activity hostActivity;
    AdRepository adCache;
    View leftPageView;
    private View mainPageView;
    View rightPageView;
    /**
     * Pages handed to the adapter, in left-to-right order; setupSidePages appends to it.
     */
    private List<View> pageViews = new ArrayList<>();
    boolean pagesLoaded = false;
    AdActionTracker tracker = AppConfig.getInstance().getAdActionTracker();

    /**
     * Both refreshers may be null; showRefreshing and hideRefreshing check each one and only
     * change its state when it differs.
     */
    SwipeRefreshLayout leftRefresher;
    SwipeRefreshLayout rightRefresher;

    public interface SwipeNavListener {
        void onPreviousAdSelected();
        void onNextAdSelected();
    }
    SwipeNavListener swipeListener = new SwipeNavCallbacks(this);

    public AdDetailsSwipeNavViewPager(Context context) {
        this(context, null);
    }

    public AdDetailsSwipeNavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Indices outside the cached list count as non-VIP, so a caller can probe index - 1 or index +
     * 1 at the list edges without its own range check.
     */
    final boolean isNonVipAt(int index) {
        List<Ad> cachedAds = adCache.getCachedAds();
        return index < 0 || index >= cachedAds.size() || !cachedAds.get(index).hasVIP();
    }

    final Ad getAd() {
        return getAdAt(currentIndex);
    }

    /**
     * Returns null when there is no repository yet or the index is out of range, e.g. index 5 in a
     * list of 5.
     */
    final Ad getAdAt(int index) {
        if (adCache != null && adCache.getCachedAds().size() > index && index >= 0) {
            return adCache.getCachedAds().get(index);
        }
        return null;
    }

    /**
     * Needs adCache set by init; it tests the ad captured by init, not getAd().
     */
    final boolean isCurrentAdUncached() {
        return !adCache.contains(currentAd);
    }

    private void registerPreDrawListener() {
        leftPageView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    final void showRefreshing() {
        // show refreshing experience for currently loading page
        if(leftRefresher != null && !leftRefresher.isRefreshing()) {
            leftRefresher.setRefreshing(true);
        }
        if(rightRefresher != null && !rightRefresher.isRefreshing()) {
            rightRefresher.setRefreshing(true);
        }
    }

    final void hideRefreshing() {
        // stop refreshing for recently loaded page
        if(leftRefresher != null && leftRefresher.isRefreshing()) {
            leftRefresher.setRefreshing(false);
        }
        if(rightRefresher != null && rightRefresher.isRefreshing()) {
            rightRefresher.setRefreshing(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three pages are this pager's own children from the layout, so the adapter below only
        // hands them back and never adds or removes views.
        leftPageView = findViewById(R.id.blank_page_0);
        mainPageView = findViewById(R.id.main_content);
        rightPageView = findViewById(R.id.blank_page_2);
        registerPreDrawListener();
        addOnPageChangeListener(new PageChangeListener(this));
    }

    private boolean usesMyAdsSource() {
        // True for any repository that is not a MyAdsRepository; side pages are added to the pager
        // only in that case.
        return !(adCache instanceof MyAdsRepository);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // nested pagers and lists keep their own horizontal gestures
        if (v != this && v instanceof ViewPager || v != this && v instanceof RecyclerView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    private class PageListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the existing child without attaching it, since it is already inside the
            // pager.
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //purposefully don't do anything
        }
    }

    void setupSidePages(View leftPage, View rightPage) {
        if (adCache != null) {
            // copy of the cached ads, to read the ads around the current one
            ArrayList<Ad> listCopy = new ArrayList<>(adCache.getCachedAds());

            Ad nextAd;
            int size = listCopy.size();
            // Example: with 5 cached ads at currentIndex 3, nextAd is ad 4; because 3 == size - 2,
            // nextAd becomes null when ad 4 has no VIP. At currentIndex 4 there is no next ad.
            boolean displayVip = currentIndex < size - 1;
            int i = currentIndex + 1;
            nextAd = displayVip ? listCopy.get(i) : null;
            if (displayVip && !nextAd.hasVIP() && currentIndex == size - 2) {
                // we're at the second last position and the last ad has no VIP,
                // so no page is shown after the current one
                nextAd = null;
            }

            Ad prevAd;
            // The size check guards the get below; the previous ad is dropped only when it is the
            // first ad (currentIndex 1) and has no VIP.
            displayVip = currentIndex > 0 && listCopy.size() > currentIndex;
            i = currentIndex - 1;
            prevAd = displayVip ? listCopy.get(i) : null;
            if (displayVip && !prevAd.hasVIP() && currentIndex == 1) {
                // we're at the second position and the first ad has no VIP,
                // so no page is shown before the current one
                prevAd = null;
            }

            AdVisibilityChecker checker = AppConfig.getInstance().getAdVisibilityChecker();
            boolean displayLeftVip = checker.shouldShow(prevAd);
            boolean displayRightVip = checker.shouldShow(nextAd);

            // Visibility follows the checker, while whether a page joins pageViews below follows
            // prevAd, nextAd and the repository type.
            leftPage.setVisibility(displayLeftVip ? View.VISIBLE : View.GONE);
            rightPage.setVisibility(displayRightVip ? View.VISIBLE : View.GONE);

            // With a left page present the main page sits at position 1, so the pager opens on the
            // current ad rather than on the previous one.
            int initialPageIndex = 0;
            if (prevAd != null && usesMyAdsSource()) {
                pageViews.add(leftPageView);
                loadPreviewImage(leftPageView, prevAd);
                initialPageIndex = 1;
            }

            pageViews.add(mainPageView);

            if (nextAd != null && usesMyAdsSource()) {
                pageViews.add(rightPageView);
                loadPreviewImage(rightPageView, nextAd);
            }

            setAdapter(new PageListAdapter());

            // At most three pages exist, so a limit of two keeps every page attached whichever one
            // is showing.
            setOffscreenPageLimit(2);

            setCurrentItem(initialPageIndex);

            pagesLoaded = true;
            tracker.onAdDisplayed(getAd());
        }
    }

    /**
     * Must run before setupSidePages, which does nothing while adCache is null; currentAd becomes
     * null if index is outside the cached list.
     */
    public void init(Activity activity, int index, AdRepository adCache) {
        this.currentIndex = index;
        this.adCache = adCache;
        hostActivity = activity;
        this.currentAd = getAdAt(index);
    }

    private void loadPreviewImage(View view, Ad ad) {
        // Skipped once the activity is missing or destroyed, because the image loader is given
        // that activity.
        if (hostActivity != null && !hostActivity.isDestroyed()) {
            String url = null;
            if (ad.getVideosCount() > 0) {
                // Takes the first entry of the video map, treats its value as a list and converts
                // that list's first element into an image URL; ads without videos use the first
                // panel picture instead.
                url = (String) ((List) ad.getVideos().values().iterator().next()).get(0);
                url = ImageUrlUtils.toImageUrl(url);
            } else {
                url = ad.getPictures().getFirstPanelPicture();
            }
            // No image is requested for a null or empty URL, which leaves the preview page blank.
            if (!TextUtils.isEmpty(url)) {
                ImageView dummyImageView = view.findViewById(R.id.fakeImage);
                dummyImageView.setScaleType(ImageView.ScaleType.CENTER);
                AdImageLoader.loadImage(ad.getId(), url, dummyImageView, hostActivity);
            }
        }
    }
}
