package com.ebay.app.home.models;

import android.content.Context;

import com.ebay.app.home.events.HomeWidgetStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * This class represents a item for the user to directly interact with on the homepage in any fashion.
 */
public abstract class HomeScreenWidget {

    public static enum WidgetType {
        TRANSPARENT_CARD,
        LOADING_CARD,
        FAVORITES_CARD,
        GUMTREE_GALLERY_CARD,
        SAVED_SEARCHES_CARD,
        MOST_RECENT_SEARCH_CARD,
        BROWSE_CARD,
        POST_CARD,
        POST_NUDGE_CARD,
        SIGN_IN_CARD,
        CATEGORY_CARD,
        NEAR_LOCATION_CARD,
        UNREAD_MESSAGES_CARD,
        DFP_AD,
        AD_PERFORMANCE_CARD
    }

    public static enum State {
        /** Widget data is being loaded.*/
        LOADING,

        /** Widget is ready to be displayed.*/
        READY_TO_DISPLAY,

        /** Widget state is an error. May be displayed, but output should be cautious. */
        ERROR,

        /** Widget should NOT be shown on the homepage. */
        SKIP
    }

    /**
     * New widgets start as LOADING, so a first setState(LOADING) posts no event.
     */
    private State state = State.LOADING;

    /** Descriptive widget name. May be used by implementations do define what is displayed with in
     * the view's title.
     */
    public String getTitle() {
        // Null by default; subclasses override this to supply a title.
        return null;
    }

    public State getState() {
        return this.state;
    }

    public void setState(State state) {
        // Only a real change posts an event, so setting the same state again does nothing.
        if(this.state != state) {
            State oldState = this.state;
            this.state = state;

            // The event carries the previous state, while getState() already returns the new one.
            EventBus.getDefault().post(new HomeWidgetStateEvent(this, oldState));
        }
    }

    public abstract WidgetType getWidgetType();

    /**
     * Called when the widget is about to be used. Does nothing by default.
     *
     * @param context the context
     */
    public void onAttach(Context context) {

    }

    /**
     * Called when the widget is no longer in use. Does nothing by default.
     *
     * @param context the context
     */
    public void onDetach(Context context) {

    }

    /**
     * Called when the widget needs to be refreshed. Does nothing by default.
     *
     * @param context the context
     */
    public void onRefresh(Context context) {

    }

    @Override
    public boolean equals(Object o) {
        boolean result = this == o;

        if(!result) {
            if (o instanceof HomeScreenWidget) {
                HomeScreenWidget rhs = (HomeScreenWidget) o;

                // Equality depends on widget type alone, so two widgets of the same type are
                // equal. hashCode matches this, and getWidgetType() must not return null.
                result = this.getWidgetType().equals(rhs.getWidgetType());
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.getWidgetType().hashCode();
    }
}
