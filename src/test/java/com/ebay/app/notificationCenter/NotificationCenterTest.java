/*
 * Drives the notification center screen under Robolectric against a local API server, checking the
 * rows it lists, what a tap on a row starts, deleting with Undo, and pull-to-refresh. Each test
 * gets a fresh server and app from start(), which launches the app against the server and then
 * opens the center activity; stop() shuts the server down. The helpers list(), titles() and row()
 * lay out the RecyclerView at a fixed size so that its rows exist as child views. serverList()
 * reads the server's own notification list over HTTP, so assertions can compare what the screen
 * shows with what the server holds.
 */
package com.ebay.app.notificationCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.R;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;
import com.ebay.app.notificationCenter.activities.WelcomeNotificationActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification center: the server's notifications, deleting with Undo, refreshing, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private ClassifiedsApiServer server;
    private Activity center;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // The app is pointed at this server's base URL, so every API call made during the test
        // reaches the server created just above.
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so that its views can be clicked; the Intent uses the launched home activity as
        // its context.
        center = Robolectric.buildActivity(NotificationCenterActivity.class, new Intent(home, NotificationCenterActivity.class)).setup().visible().get();
        // Gives the first load of notifications time to arrive before any test reads the rows.
        StartApp.settle(1500);
    }

    @After
    public void stop() {
        server.stop();
    }

    private RecyclerView list() {
        RecyclerView list = center.findViewById(R.id.notificationsRecyclerView);
        // A RecyclerView creates child views only when it is laid out, so without an exact 1080 by
        // 5000 pixel pass the list could have no children; the 5000 height leaves room for all
        // seven expected rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Every helper call lays out again, so the children always reflect the adapter's current
        // data, for example after a delete or an Undo.
        return list;
    }

    /** The rows' titles as shown (the headline's text first). */
    private List<String> titles() {
        RecyclerView list = list();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.notificationTitle);
            // A row with no notificationTitle view is read from notificationHeadline instead,
            // which is how the header row "Your notifications" ends up first in the result.
            titles.add((title != null ? title : (TextView) row.findViewById(R.id.notificationHeadline)).getText().toString());
        }
        return titles;
    }

    /**
     * Only rows that have a notificationTitle view can match, so the header row is never returned;
     * an unknown title fails the test with the title in the message.
     */
    private View row(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.notificationTitle);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String serverList() throws Exception {
        // Sends a plain GET with no user header and returns the raw JSON body decoded as UTF-8.
        HttpURLConnection get = (HttpURLConnection) new URL(server.getBaseUrl() + "papi/notificationCenter").openConnection();
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The order the server returns and the list shows, the header row first; the refresh test also
     * relies on this order through its sublist indices.
     */
    private static final List<String> ALL = List.of("Your notifications", "New message", "Price drop", "New ads for \"laptop\"",
            "Your ad is live", "Tips for selling", "Welcome!");

    @Test
    public void showsTheServersNotificationsAndATapOpensItsScreen() throws Exception {
        assertEquals(ALL, titles());
        assertEquals("Oak dining table is now cheaper", ((TextView) row("Price drop").findViewById(R.id.notificationBody)).getText().toString());

        row("Price drop").performClick();
        // getNextStartedActivity consumes the intent, so the Welcome tap further down reads its
        // own intent rather than this one.
        Intent view = shadowOf(center).getNextStartedActivity();   // the notification's link, as the system resolves it
        // The package manager names the activity that handles the link; setting that class
        // explicitly lets DeepLinkTest.follow build it as the system would.
        Activity details = DeepLinkTest.follow(view.setClassName(center, center.getPackageManager().resolveActivity(view, 0).activityInfo.name));
        assertTrue(details.toString(), details instanceof SingleAdDetailsActivity);
        assertEquals("Oak dining table", ((TextView) details.findViewById(R.id.ad_details_title)).getText().toString());
        // The server still lists n4 with the same title and message, so opening a notification
        // does not delete it.
        assertTrue(serverList().contains("\"id\":\"n4\",\"title\":\"Price drop\",\"message\":\"Oak dining table is now cheaper\""));
        // The pattern [^}]* cannot cross the closing brace of n4's JSON object, so it matches only
        // if n4 itself is still marked unread; the assertion therefore requires the tap to have
        // marked it read on the server.
        assertFalse(serverList().matches(".*\"id\":\"n4\"[^}]*\"read\":false.*"));

        row("Welcome!").performClick();
        Intent welcome = shadowOf(center).getNextStartedActivity();
        // The Welcome row names its activity directly instead of going through a link.
        assertEquals(WelcomeNotificationActivity.class.getName(), welcome.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WelcomeNotificationActivity.class, welcome).setup().get();
        StartApp.settle(300);
        assertFalse(((TextView) page.findViewById(R.id.welcomeNotificationDate)).getText().toString().isEmpty());
    }

    @Test
    public void deletingSelectedNotificationsCanBeUndoneAndElseReachesTheServer() throws Exception {
        // A long press starts selection mode on this row and the ordinary click that follows adds
        // a second row, giving the "2 selected" title.
        row("Price drop").performLongClick();
        row("Tips for selling").performClick();
        StartApp.settle(200);
        // The action mode is read by reflection from the private actionMode field of the first
        // child fragment of the activity's first fragment, so this lookup depends on both fragment
        // positions and on that field name.
        android.view.ActionMode mode = ReflectionHelpers.getField(((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0), "actionMode");
        assertEquals("2 selected", mode.getTitle().toString());
        // Runs the Delete menu item the same way a tap on it would.
        mode.getMenu().performIdentifierAction(R.id.notifications_delete, 0);
        StartApp.settle(200);
        // Both selected rows leave the list at once, before anything is sent to the server.
        assertEquals(List.of("Your notifications", "New message", "New ads for \"laptop\"", "Your ad is live", "Welcome!"), titles());

        // The snackbar's action button is the Undo, and tapping it brings both rows back in their
        // original places.
        center.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        StartApp.settle(200);
        assertEquals(ALL, titles());

        row("Price drop").performLongClick();
        mode = ReflectionHelpers.getField(((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0), "actionMode");
        mode.getMenu().performIdentifierAction(R.id.notifications_delete, 0);
        // Advancing the main looper by four seconds lets the snackbar run out without an Undo, and
        // only then does the delete reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StartApp.settle(500);
        assertFalse(serverList().contains("Price drop"));
        // The earlier Undo kept "Tips for selling" on the server as well.
        assertTrue(serverList().contains("Tips for selling"));
    }

    @Test
    public void refreshReloadsTheServersList() throws Exception {
        // Deletes n5 on the server directly, behind the app's back, so that only a refresh can
        // show the change.
        HttpURLConnection delete = (HttpURLConnection) new URL(server.getBaseUrl() + "papi/notificationCenter/n5").openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());

        SwipeRefreshLayout refresh = center.findViewById(R.id.notificationsSwipeRefreshLayout);
        // Calls the layout's private listener exactly as a swipe gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        StartApp.settle(1000);
        // After n5 ("New message") is gone, the list reads the header, "Price drop", and so on;
        // dropping the header leaves five titles equal to ALL from index 2 onward.
        assertEquals(ALL.subList(2, ALL.size()), titles().subList(1, titles().size()));
        assertFalse(refresh.isRefreshing());
    }
}
