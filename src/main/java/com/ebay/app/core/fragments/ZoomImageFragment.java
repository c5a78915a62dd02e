/*
 * Builds a pager of full-screen pictures from the ad in the fragment arguments. Each picture
 * contributes its zoom URL, or its details URL when there is none. An inline PagerAdapter inflates
 * one ImageView per URL and loads it with Glide, and a page-change listener rewrites the counter.
 * After the adapter and listener are set, the pager jumps without animation to the clamped start
 * position, and the counter is filled in once directly.
 */
package com.ebay.app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's pictures ("currentAd") over the whole screen, one a page, opened on the one at
 * "position"; a swipe goes to the next or previous picture, and the count shows which one shows.
 */
public class ZoomImageFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zoom_image_fragment, container, false);
        // With no arguments an empty bundle is read instead, so there is no ad, the URL list stays
        // empty and the pager gets zero pages.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Ad ad = args.getParcelable("currentAd");
        final List<String> urls = new ArrayList<>();
        if (ad != null) {
            for (AdPicture picture : ad.getPictures()) {
                // The zoom URL is preferred and the details URL is the fallback, so the list holds
                // one URL per picture in the ad's order.
                urls.add(picture.getAdZoomUrl() != null ? picture.getAdZoomUrl() : picture.getDetailsUrl());
            }
        }
        final TextView count = view.findViewById(R.id.zoom_image_count);
        ViewPager pager = view.findViewById(R.id.zoom_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return page == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pages, int position) {
                // The page is inflated unattached because the addView call below attaches it to
                // the pager.
                ImageView image = (ImageView) LayoutInflater.from(pages.getContext()).inflate(R.layout.zoom_image_page, pages, false);
                image.setTag(urls.get(position));
                Glide.with(image).load(urls.get(position)).placeholder(R.drawable.image_placeholder).into(image);
                pages.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pages, int position, @NonNull Object object) {
                pages.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0 but the counter starts at 1, so the third of five pictures
                // shows 3 and 5.
                count.setText(getString(R.string.zoom_image_count, position + 1, urls.size()));
            }
        });
        // Clamps the requested start into the list; a missing key reads as 0. With 5 URLs a
        // position of 7 gives min(7, 4) = 4. With no URLs, min(p, -1) is -1 and max(0, -1) is 0.
        int position = Math.max(0, Math.min(args.getInt("position"), urls.size() - 1));
        pager.setCurrentItem(position, false);
        // An empty list shows blank text rather than a count of 1 of 0.
        count.setText(urls.isEmpty() ? "" : getString(R.string.zoom_image_count, position + 1, urls.size()));
        return view;
    }
}
