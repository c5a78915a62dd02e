/*
 * Loads one request's worth of home-feed ads for the user's location through PapiCall and shows
 * them as cards. Each reload raises a generation counter, and its callback applies the answer only
 * while the counter still matches, so a newer reload or destroy() makes older answers be ignored.
 * A result replaces the whole list. An empty or null result posts FeedEmptyEvent with NO_ADS, a
 * non-empty one posts HeaderLoadedEvent, and a failure clears the list and posts FeedEmptyEvent
 * with NETWORK_ERROR or API_ERROR.
 */
package com.ebay.app.homefeed.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.ebay.app.R;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.data.PapiCall;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.PapiHomeFeedAdListMapper;
import com.ebay.app.common.networking.PapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.views.ad.AdPriceViewPresenter;
import com.ebay.app.home.repositories.HomeListener;
import com.ebay.app.homefeed.events.FeedEmptyEvent;
import com.ebay.app.homefeed.events.HeaderLoadedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feed: the newest ads where the user searches, a page at a time from the API's home
 * feed. An empty answer, or a failed one, is announced as a FeedEmptyEvent. A tap opens the ad.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.AdViewHolder> {
    /**
     * Passed to homePageFeed together with 0; this adapter never sends any other values, so the
     * feed never grows past one answer.
     */
    private static final int PAGE_SIZE = 20;
    private final Activity mActivity;
    private final RequestManager mImages;
    private final HomeListener mListener;
    private final List<Ad> mAds = new ArrayList<>();
    /**
     * Counts the loads issued; reload and destroy both raise it, and a callback holding an older
     * value returns early.
     */
    private int mLoadGeneration;

    public HomeFeedAdapter(Activity activity, RequestManager images, HomeListener listener) {
        mActivity = activity;
        mImages = images;
        mListener = listener;
        // Loading starts as soon as the adapter is built, so resume is not needed to get the first
        // answer.
        reload();
    }

    public void reload() {
        // For example, if reload runs twice, the first callback holds 1 while the counter is 2, so
        // it drops its result.
        final int generation = ++mLoadGeneration;
        Map<String, String> options = new HashMap<>();
        LocationManager.getInstance().addLocationParams(options, false);
        new PapiCall<>(new PapiServiceProvider().getService().homePageFeed(options, 0, PAGE_SIZE), new PapiHomeFeedAdListMapper())
                .enqueue(new ApiCallback<AdList>() {
                    @Override
                    protected void onSuccess(AdList result) {
                        if (generation != mLoadGeneration) return;
                        // A null result or a null ad list counts as empty, which leads to the
                        // NO_ADS event below.
                        List<Ad> ads = result != null && result.getAdList() != null ? result.getAdList() : new ArrayList<>();
                        setAds(ads);
                        if (ads.isEmpty()) {
                            EventBus.getDefault().post(new FeedEmptyEvent(true, FeedEmptyEvent.Reason.NO_ADS));
                        } else {
                            EventBus.getDefault().post(new HeaderLoadedEvent());
                        }
                    }

                    @Override
                    protected void onFail(ApiError error) {
                        if (generation != mLoadGeneration) return;
                        // Clearing the list on failure means a later resume() will retry, because
                        // resume reloads whenever the list is empty.
                        setAds(new ArrayList<>());
                        // Only NETWORK_FAILURE_ERROR maps to NETWORK_ERROR; every other error code
                        // becomes API_ERROR.
                        EventBus.getDefault().post(new FeedEmptyEvent(true, error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR
                                ? FeedEmptyEvent.Reason.NETWORK_ERROR : FeedEmptyEvent.Reason.API_ERROR));
                    }
                });
    }

    /** The screen went to the background: answers that arrive meanwhile are still kept. */
    public void pause() {
    }

    public void resume() {
        // For example, after a failure or a no-ads answer the list is empty and gets reloaded; a
        // loaded feed is kept unchanged across resumes.
        if (mAds.isEmpty()) {
            reload();
        }
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        // Raising the counter makes every pending callback stale without cancelling the requests
        // themselves.
        mLoadGeneration++;
    }

    private void setAds(List<Ad> ads) {
        mAds.clear();
        mAds.addAll(ads);
        notifyDataSetChanged();
    }

    public List<Ad> getAds() {
        // Returns a copy, so callers cannot change the adapter's list without a
        // notifyDataSetChanged.
        return new ArrayList<>(mAds);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_feed_ad_card, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        Ad ad = mAds.get(position);
        holder.title.setText(ad.getTitle());
        holder.price.setText(AdPriceViewPresenter.getPriceText(holder.price.getContext(), ad));
        holder.location.setText(ad.getLocationName());
        // The first picture's ad-list URL, or null when the ad has no pictures.
        String picture = ad.getPictures() != null && !ad.getPictures().isEmpty() ? ad.getPictures().get(0).getAdListUrl() : null;
        if (picture != null && mImages != null) {
            mImages.load(picture).placeholder(R.color.picturePlaceholder).error(R.color.picturePlaceholder).into(holder.image);
        } else {
            if (mImages != null) {
                // Clearing cancels any earlier Glide load into this recycled view, so an old
                // picture cannot land later over the placeholder.
                mImages.clear(holder.image);
            }
            holder.image.setImageResource(R.color.picturePlaceholder);
        }
        // The ad is captured at each bind, so a recycled row opens the ad it currently shows.
        holder.itemView.setOnClickListener(v -> mActivity.startActivity(SingleAdDetailsActivity.createIntent(ad)));
    }

    @Override
    public int getItemCount() {
        return mAds.size();
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView location;

        AdViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.home_feed_ad_image);
            title = view.findViewById(R.id.home_feed_ad_title);
            price = view.findViewById(R.id.home_feed_ad_price);
            location = view.findViewById(R.id.home_feed_ad_location);
        }
    }
}
