/*
 * Feeds an ad's pictures to the pager view and keeps the selected page and picture count, so the
 * "n/count" label can be redrawn when the pager reports a new page. presentAd builds the URL lists
 * and reselects the page; switchAd starts another ad at its first page. restoreSelectedPage must
 * come before presentAd for a saved page to take effect. onPageSelected keeps the selection and
 * label in step.
 */
package com.ebay.app.common.adDetails.views.presenters;

import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.events.StickyScrollEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's pictures on its details page: a page each, "n/count" over them when it has more than
 * one, the placeholder when it has none, and a banner on a top ad.
 */
public class ImagePagerPresenter implements ViewPager.OnPageChangeListener {
    private final AdDetailsImagePager view;
    private Ad ad;
    private PageType pageType;
    private int pictureCount;
    private int selectedPage;

    public ImagePagerPresenter(AdDetailsImagePager view) {
        this.view = view;
    }

    /**
     * The ad must not be null: its pictures and top-ad flag are read without a check.
     */
    public void presentAd(Ad ad, PageType pageType) {
        this.ad = ad;
        this.pageType = pageType;
        List<String> large = new ArrayList<>();
        List<String> small = new ArrayList<>();
        if (ad.getPictures() != null) {
            for (AdPicture picture : ad.getPictures()) {
                if (picture.getDetailsUrl() != null) large.add(picture.getDetailsUrl());
                if (picture.getNormalUrl() != null) small.add(picture.getNormalUrl());
            }
        }
        view.setAd(ad);
        view.setPictureUrls(large);
        view.setImageUrls(small);
        // A picture may lack either URL, so the lists can differ in length; the longer one counts,
        // e.g. 3 detail and 2 normal URLs give 3.
        pictureCount = Math.max(large.size(), small.size());
        if (pictureCount == 0) {
            view.showPlaceholder();
        }
        if (ad.isTopAd()) {
            view.showFeatureBanner(R.string.TopAd, R.color.accentPrimary);
        } else {
            view.hideFeatureBanner();
        }
        // Clamps a restored page into range: page 5 with 3 pictures becomes 2, and with none
        // becomes 0.
        selectedPage = Math.min(selectedPage, Math.max(0, pictureCount - 1));
        view.selectPage(selectedPage);
        showImageCount();
    }

    public void switchAd(Ad ad) {
        selectedPage = 0;
        presentAd(ad, pageType);
    }

    public void detach() {
        ad = null;
        view.recycleAdapter();
    }

    public void restoreSelectedPage(int page) {
        selectedPage = page;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    /** The count and banner fade as the picture area scrolls off the screen. */
    public void onStickyScroll(StickyScrollEvent event) {
        // Fully shown or hidden rather than a gradual fade: alpha is zero once the scroll's end is
        // at or before its start.
        float alpha = event.end <= event.start ? 0f : 1f;
        view.setImageCountViewAlpha(alpha);
        view.setFeatureFlagAlpha(alpha);
    }

    private void showImageCount() {
        if (pictureCount > 1) {
            view.setImageCountText((selectedPage + 1) + "/" + pictureCount);
        } else {
            view.clearImageCount();
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        view.setAdapterPage(position);
        showImageCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
