/*
 * Shows an ad's pictures in a swipeable pager, along with a placeholder image, an optional feature
 * banner and an image-count badge. An ImagePagerPresenter is created in the constructor and also
 * registered as the pager's page-change listener, and it drives the view through the public
 * setters. setAd creates or refills the ImagePagerAdapter that supplies the pages. While the
 * window is visible, the view listens on the default EventBus for the sticky ad-loaded event, ad
 * switches, image loads, sticky scrolls, and touches posted by the surrounding scroll view. The
 * selected page index survives state saving through the nested VipImagePagerState.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.adapters.ImagePagerAdapter;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.events.AdSwitchEvent;
import com.ebay.app.common.adDetails.events.ImageLoadEvent;
import com.ebay.app.common.adDetails.events.TouchEvent;
import com.ebay.app.common.adDetails.images.AdImageLoader;
import com.ebay.app.common.adDetails.views.presenters.ImagePagerPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.app.events.events.StickyScrollEvent;
import com.ebay.elnelix.ca.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Displays the ad's images in a ViewPager along with an image count.
 */
public class AdDetailsImagePager extends FrameLayout {

    private static final String TAG = Logger.makeTag(AdDetailsImagePager.class);

    private final ImageView placeholderView;
    private PatchedViewPager viewPager;
    private ImagePagerAdapter adapter;
    private TextView featureBannerView;

    private LinearLayout imageCountView;
    private TextView imageCountTextView;

    private String gaEventCategory;

    protected ImagePagerPresenter presenter;

    /**
     * Set when the first AdLoadedEvent is presented and cleared when the window is hidden. Because
     * the sticky event is redelivered on each registration, this means the ad is presented once
     * per visible period. selectPage also waits on it.
     */
    private boolean presentationStarted = false;

    public AdDetailsImagePager(Context context) {
        this(context, null);
    }

    public AdDetailsImagePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_image_pager, this, true);

        // The presenter must exist before the pager lookup below, because it is installed as the
        // pager's page-change listener.
        presenter = getPresenter();

        placeholderView = findViewById(R.id.vip_placeholder);

        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(presenter);
        // touchListener is a field initializer, so it is already set here after super() even
        // though it is declared at the end of the class. It is removed when the window is hidden
        // and set again when shown.
        viewPager.setOnTouchListener(touchListener);
        featureBannerView = findViewById(R.id.feature_banner);
        imageCountView = findViewById(R.id.image_count_view);
        imageCountTextView = findViewById(R.id.image_count_text);
    }

    public void bindAd(Ad ad, PageType pageType) {
        // The placeholder is loaded only for ads with at least one picture; with zero pictures it
        // keeps whatever it last showed.
        if (ad.getPictureCount() > 0) {
            AdImageLoader.loadPlaceholder(ad.getId(), placeholderView, getContext());
        }
        presenter.presentAd(ad, pageType);
    }

    /**
     * Recycles the underlying adapter
     */
    public void recycleAdapter() {
        if (adapter != null) {
            adapter.recycle();
        }
    }

    public void detachPresenter() {
        presenter.detach();
    }

    public void hideFeatureBanner() {
        if (featureBannerView != null) {
            featureBannerView.setVisibility(GONE);
        }
    }

    public ColorStateList getFeatureBannerColor(int colorRes) {
        return ContextCompat.getColorStateList(getContext(), colorRes);
    }

    public void showFeatureBanner(int stringResId, int colorRes) {
        if (featureBannerView != null) {
            featureBannerView.setVisibility(VISIBLE);
            featureBannerView.setText(stringResId);

            ViewCompat.setBackgroundTintList(featureBannerView, getFeatureBannerColor(colorRes));
        }
    }

    public void clearImageCount() {
        if (imageCountView != null) {
            imageCountTextView.setText("");
            imageCountView.setVisibility(View.GONE);
        }
    }

    public void setImageCountText(String imageCountText) {
        if (imageCountTextView != null && imageCountView != null) {
            imageCountTextView.setText(imageCountText);
            imageCountView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageCountViewAlpha(float alpha) {
        if (imageCountView != null) {
            imageCountView.setAlpha(alpha);
        }
    }

    public void setFeatureFlagAlpha(float alpha) {
        if (featureBannerView != null && featureBannerView.isShown()) {
            featureBannerView.setAlpha(alpha);
        }
    }

    public void showPlaceholder() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
            // Painting the placeholder with the window background color covers any image left from
            // an earlier ad.
            placeholderView.setImageResource(R.color.windowBackground);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected View getPagerView() {
        if (adapter != null && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // Returns the view for the page currently shown, or null until an adapter has been
            // created.
            return adapter.getViewAt(viewPager, currentItem);
        }
        return null;
    }

    public void setAd(Ad ad) {
        if (adapter != null) {
            // Old content is cleared first even when ad is null, so a null ad leaves the pager
            // empty instead of showing the previous ad.
            adapter.clear();
        }

        Context c = getContext();
        if (c != null && ad != null) {
            if (adapter == null) {
                // gaEventCategory is read on each call, so setGaEventCategoryForZoom must run
                // before setAd for the category to reach the adapter. Later calls refill the same
                // adapter instead of creating a new one.
                adapter = new ImagePagerAdapter(getContext(), ad, gaEventCategory);
                if (viewPager != null) {
                    viewPager.setAdapter(adapter);
                }
            } else {
                adapter.setAd(ad, gaEventCategory);
            }
        }
    }

    public void setDfpGalleryAdClickable(int position) {
        // adapter is used without a check, so this may only be called after setAd has received a
        // non-null ad.
        adapter.setDfpAdClickable(position);
    }

    public void setAdapterPage(int position) {
        if (adapter != null) {
            adapter.setCurrentPage(position);
        }
    }

    public void setOffScreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    public void setImageUrls(List<String> urls) {
        if (adapter != null) {
            adapter.setImageUrls(urls);
        }
    }

    public void setPictureUrls(List<String> urls) {
        if (adapter != null) {
            adapter.setPictureUrls(urls);
        }
    }

    public void setGaEventCategoryForZoom(String category) {
        gaEventCategory = category;
    }

    public void setImageViewPagerTransitionName(String transitionName) {
        if (viewPager != null) {
            ViewCompat.setTransitionName(viewPager, transitionName);
        }
    }

    public ImagePagerPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ImagePagerPresenter(this);
        }
        return presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickyScrollEvent event) {
        presenter.onStickyScroll(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TouchEvent event) {
        MotionEvent motionEvent = event.getMotionEvent();

        // Touches posted by the scroll view are replayed into the pager only while it is attached.
        // An IllegalArgumentException from the pager is logged and the touch is dropped.
        if (viewPager != null && isAttachedToWindow()) {
            try {
                viewPager.onTouchEvent(motionEvent);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "Error when passing on touch event to image pager");
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        // The sticky event arrives again on every registration, and this guard keeps it from
        // restarting presentation within one visible period.
        if (!presentationStarted) {
            presentationStarted = true;
            presenter.presentAd(event.getAd(), event.getPageType());
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state != null) {

            // States of any other type are ignored entirely, including the superclass portion.
            if (state instanceof VipImagePagerState) {
                VipImagePagerState imagePagerState = (VipImagePagerState) state;
                super.onRestoreInstanceState(imagePagerState.getSuperState());
                presenter.restoreSelectedPage(imagePagerState.getPageIndex());
            }
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        VipImagePagerState state = new VipImagePagerState(super.onSaveInstanceState());
        // The saved index comes from the presenter, not from the pager's current item.
        state.setPageIndex(presenter.getSelectedPage());
        return state;

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // Each time the window is shown, the pager returns to the first page and the presenter
            // is told explicitly that page 0 is selected.
            viewPager.setOnTouchListener(touchListener);
            viewPager.setCurrentItem(0);
            getPresenter().onPageSelected(viewPager.getCurrentItem());

            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Lets the next sticky ad event start the presentation again
            presentationStarted = false;
            // Unregistering and removing the touch listener stop a hidden pager from reacting to
            // bus events or touches.
            eventBus.unregister(this);
            viewPager.setOnTouchListener(null);
        }
    }

    public void selectPage(int position) {
        if (presentationStarted) {
            // Ignored until an ad has been presented in the current visible period.
            adapter.selectPage(viewPager, position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdSwitchEvent event) {
        presenter.switchAd(event.getAd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageLoadEvent event) {
        // A loaded image reaches AdImageLoader only when its URL is non-empty and both the image
        // and its target exist; any other event is dropped.
        if (!TextUtils.isEmpty(event.getImageUrl()) && event.getImage() != null && event.getTarget() != null) {
            AdImageLoader.onImageLoaded(event.getAdId(), event.getImageUrl(), event.getImage(), event.getTarget());
        }
    }

    /**
     * Saved state that appends the selected page index after the parent's fields. The Parcel
     * constructor reads in the same order that writeToParcel writes.
     */
    static class VipImagePagerState extends BaseSavedState {
        private int pageIndex = 0;

        int getPageIndex() {
            return pageIndex;
        }

        void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        VipImagePagerState(Parcelable superState) {
            super(superState);
        }

        VipImagePagerState(Parcel source) {
            super(source);
            pageIndex = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(pageIndex);
        }

        /**
         * Android's Parcelable machinery looks up this CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<VipImagePagerState> CREATOR = new VipImagePagerStateCreator();
    }

    private View.OnTouchListener touchListener = new ImagePagerTouchListener(this);
}
