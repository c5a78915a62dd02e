/*
 * Base for list widgets whose state starts as LOADING and is announced on the default EventBus
 * whenever it is set. Subclasses supply a WidgetType, which alone decides equals and hashCode, so
 * two widgets of the same type are treated as the same item in sets, maps and list lookups. The
 * lifecycle hooks do nothing unless overridden.
 */
package com.ebay.app.home.models;

import android.content.Context;

import com.ebay.app.landing.events.LandingScreenWidgetStateChangedEvent;
import com.ebay.app.landing.events.LandingScreenWidgetStateEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class LandingScreenWidget {
    /**
     * Read and written without synchronization; setState and setStateIfChanged both change it
     * before posting, so subscribers calling getState see the new value.
     */
    private State state = State.LOADING;

    public enum State {
        LOADING,
        READY_TO_DISPLAY,
        ERROR,
        SKIP
    }

    public enum WidgetType {
        HOME_FEED_HEADER,
        HOME_FEED_STARTUP_NOTICE_CARD,
        HOME_FEED_VILLAGE_CAROUSEL,
        SINGLE_AD_CARD,
        TRANSPARENT_CARD,
        FEED_ADS_LOADING_CARD,
        LOADING_CARD,
        FAVORITES_CARD,
        GUMTREE_GALLERY_CARD,
        SAVED_SEARCHES_CARD,
        MOST_RECENT_SEARCH_CARD,
        BROWSE_CARD,
        POST_CARD,
        HELP_DESK,
        POST_NUDGE_CARD,
        SIGN_IN_CARD,
        CATEGORY_CARD,
        NEAR_LOCATION_CARD,
        UNREAD_MESSAGES_CARD,
        SPONSORED_AD_BELOW_FOLD,
        SPONSORED_AD_ABOVE_FOLD,
        SPONSORED_AD_HOME_FEED,
        SPONSORED_AD_AFSN_HOME_FEED,
        SPONSORED_AD_CATEGORY_LANDING_DFP,
        SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP,
        CATEGORY_LANDING_MOVE_X_PROMO,
        HOME_MOVE_X_PROMO,
        AD_PERFORMANCE_CARD,
        RECENT_SEARCH_CARD,
        FEED_GALLERY_CARD,
        CAR_TYPE,
        FIND_CARS
    }

    public abstract WidgetType getWidgetType();

    public void onAttach(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void setState(State state) {
        this.state = state;
        // Posts on every call, even when the state is unchanged, unlike setStateIfChanged; the
        // event carries only the widget, so subscribers read the new state through getState.
        EventBus.getDefault().post(new LandingScreenWidgetStateEvent(this));
    }

    // Posts a change event carrying the previous state only when the state actually changes.
    public void setStateIfChanged(State newState) {
        State oldState = this.state;
        if (oldState != newState) {
            this.state = newState;
            EventBus.getDefault().post(new LandingScreenWidgetStateChangedEvent(this, oldState));
        }
    }

    public State getState() {
        return this.state;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LandingScreenWidget)) {
            return false;
        }
        // Only the type is compared: two distinct widget instances of the same WidgetType are
        // equal, which hashCode keeps consistent by hashing the same type.
        return getWidgetType().equals(((LandingScreenWidget) obj).getWidgetType());
    }

    @Override
    public int hashCode() {
        return getWidgetType().hashCode();
    }

    public String getTrackingName() {
        // Null unless a subclass overrides it, so callers must handle a widget without a tracking
        // name.
        return null;
    }
}
