package com.ebay.app.common.adDetails.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.common.adDetails.activities.ZoomImageActivity;
import com.ebay.app.common.adDetails.images.AdImageLoader;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an ad's picture pager: one picture a page, loaded when its page is made (the
 * large picture where the ad has one, else its smaller one). A tap on a picture opens the gallery on it.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private Ad ad;
    private String gaEventCategory;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<String> pictureUrls = new ArrayList<>();
    private int currentPage;
    private int dfpAdPosition = -1;

    public ImagePagerAdapter(Context context, Ad ad, String gaEventCategory) {
        this.context = context;
        this.ad = ad;
        this.gaEventCategory = gaEventCategory;
    }

    public void setAd(Ad ad, String gaEventCategory) {
        this.ad = ad;
        this.gaEventCategory = gaEventCategory;
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        notifyDataSetChanged();
    }

    public void setPictureUrls(List<String> urls) {
        pictureUrls.clear();
        pictureUrls.addAll(urls);
        notifyDataSetChanged();
    }

    public void clear() {
        imageUrls.clear();
        pictureUrls.clear();
        notifyDataSetChanged();
    }

    public void recycle() {
        clear();
    }

    public void setCurrentPage(int position) {
        currentPage = position;
    }

    /** The page at a position is the gallery's sponsored page, which takes taps itself. */
    public void setDfpAdClickable(int position) {
        dfpAdPosition = position;
    }

    /** Moves the pager to a page, if it has one there. */
    public void selectPage(ViewPager pager, int position) {
        if (position >= 0 && position < getCount() && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        }
        currentPage = position;
    }

    /** The page view the pager shows for a position, if it has been made. */
    public View getViewAt(ViewPager pager, int position) {
        return pager.findViewWithTag(position);
    }

    private String urlAt(int position) {
        if (position < pictureUrls.size()) {
            return pictureUrls.get(position);
        }
        return imageUrls.get(position);
    }

    @Override
    public int getCount() {
        return Math.max(imageUrls.size(), pictureUrls.size());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setTag(position);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (context instanceof Activity) {
            AdImageLoader.loadImage(ad.getId(), urlAt(position), page, (Activity) context);
            if (position != dfpAdPosition) {
                page.setOnClickListener(v -> context.startActivity(ZoomImageActivity.createIntent((Activity) context, ad,
                        null, ad.getCategoryId(), ad.getLocationId(), position, gaEventCategory)));
            }
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
