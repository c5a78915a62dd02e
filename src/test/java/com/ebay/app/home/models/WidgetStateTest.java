/*
 * Registers the test itself on the default EventBus to collect widget state events in the order
 * they arrive. It then drives anonymous home and landing widgets through state changes and checks
 * which events were posted. Home widgets post only on a real change and report the state they
 * left. Landing widgets post a plain event from setState, and post a changed event from
 * setStateIfChanged only when the state differs.
 */
package com.ebay.app.home.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ebay.app.home.events.HomeWidgetStateEvent;
import com.ebay.app.landing.events.LandingScreenWidgetStateChangedEvent;
import com.ebay.app.landing.events.LandingScreenWidgetStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Home and landing screen widgets tell the screen when their state changes. */
public class WidgetStateTest {

    /**
     * Receives every event from the three subscriber methods, in posting order.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(HomeWidgetStateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(LandingScreenWidgetStateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(LandingScreenWidgetStateChangedEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Without registering, no @Subscribe method receives anything. EventBus delivers on the
        // posting thread by default, so each event is in the list by the time setState returns.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // The default bus outlives this test instance, and unregistering stops a finished test
        // from still collecting events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aHomeWidgetPostsOnlyRealChangesWithTheStateItLeft() {
        HomeScreenWidget widget = new HomeScreenWidget() {
            @Override
            public WidgetType getWidgetType() {
                return WidgetType.FAVORITES_CARD;
            }
        };
        // Only one event follows, so the first setState(LOADING) posts nothing; that holds when
        // the widget already starts in LOADING. The move to READY_TO_DISPLAY is the single event,
        // and it carries LOADING as the old state.
        widget.setState(HomeScreenWidget.State.LOADING);
        widget.setState(HomeScreenWidget.State.READY_TO_DISPLAY);

        assertEquals(1, events.size());
        HomeWidgetStateEvent event = (HomeWidgetStateEvent) events.get(0);
        assertSame(widget, event.getWidget());
        assertEquals(HomeScreenWidget.State.LOADING, event.getOldState());
    }

    @Test
    public void aLandingWidgetPostsEverySetButOnlyRealChangesAsChanges() {
        LandingScreenWidget widget = new LandingScreenWidget() {
            @Override
            public WidgetType getWidgetType() {
                return WidgetType.SINGLE_AD_CARD;
            }
        };
        // setState(LOADING) posts the plain event at index 0. Repeating LOADING through
        // setStateIfChanged posts nothing. Switching to ERROR posts only the changed event, at
        // index 1, with LOADING as the old state.
        widget.setState(LandingScreenWidget.State.LOADING);
        widget.setStateIfChanged(LandingScreenWidget.State.LOADING);
        widget.setStateIfChanged(LandingScreenWidget.State.ERROR);

        assertEquals(2, events.size());
        assertEquals(LandingScreenWidget.State.LOADING, ((LandingScreenWidgetStateChangedEvent) events.get(1)).getOldState());
    }
}
