/*
 * Wraps one ad network's view in a frame that stays hidden until the network reports its load. The
 * network's view is set with setNetworkView and put in place by attachViews; the outcome arrives
 * through onLoadResult, which sets visibility and then tells the load callback and the listener.
 * The field loaded has three states: null while loading, then true or false, which lets a late
 * listener still hear the outcome. update moves one ad's view and configuration into another
 * frame.
 */
package com.belrevex.commercialsdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.belrevex.commercialsdk.provider.AdProvider;

/** The view of one sponsored ad: the network's view, hidden until it has loaded. */
public class SponsoredAd extends FrameLayout {

    /**
     * Hears exactly one of the two calls for each notification: onAdLoaded when the ad loaded,
     * onAdFailed otherwise.
     */
    public interface Listener {
        void onAdLoaded(SponsoredAd ad);

        void onAdFailed(SponsoredAd ad);
    }

    private AdConfiguration configuration;
    private final AdProvider.LoadCallback callback;
    private View networkView;
    private Listener listener;
    /**
     * Null until onLoadResult runs, then the last outcome; isLoaded reads null as false.
     */
    private Boolean loaded;

    public SponsoredAd(Context context, AdConfiguration configuration, AdProvider.LoadCallback callback) {
        super(context);
        this.configuration = configuration;
        this.callback = callback;
        // Hidden from the start, so nothing shows before the network has reported.
        setVisibility(GONE);
    }

    public AdConfiguration getConfiguration() {
        return configuration;
    }

    public void setNetworkView(View networkView) {
        this.networkView = networkView;
    }

    /** Puts the network's view into this one, once. */
    public void attachViews() {
        // A view can have only one parent, so a view that is already attached, here or elsewhere,
        // is left where it is.
        if (networkView != null && networkView.getParent() == null) {
            addView(networkView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** A listener set after the load ended hears its outcome at once. */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (loaded != null) {
            notifyListener();
        }
    }

    public boolean isLoaded() {
        return Boolean.TRUE.equals(loaded);
    }

    public void onLoadResult(boolean loaded) {
        // Stored before anyone is notified, so a listener calling isLoaded inside its callback
        // sees the new outcome.
        this.loaded = loaded;
        setVisibility(loaded ? VISIBLE : GONE);
        // The load callback may be null and is told before the listener.
        if (callback != null) {
            callback.onLoaded(loaded);
        }
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            if (isLoaded()) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailed(this);
            }
        }
    }

    /** The replacement's view and configuration take the place of the target's. */
    public void update(SponsoredAd replacement, SponsoredAd target) {
        // Works on target, not on this frame; with either ad null nothing changes.
        if (replacement == null || target == null) {
            return;
        }
        View view = replacement.networkView;
        // Detaches the view from its current parent, often the replacement itself, because
        // attachViews adds it only when it has no parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears the target's old network view before the new one goes in, so the two never show
        // side by side.
        target.removeAllViews();
        target.configuration = replacement.configuration;
        target.networkView = view;
        target.attachViews();
    }
}
