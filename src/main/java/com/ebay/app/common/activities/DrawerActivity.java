/*
 * Wraps each screen's layout in a navigation drawer and runs that drawer. setContentView nests the
 * layout inside the drawer layout, fills the side list from getDrawerMenuItems and rebuilds that
 * list whenever the drawer opens, so badge counts are current. A tap closes the drawer, records an
 * analytics event and starts the item's screen unless it is the current one. The drawer layout
 * field stays null until setContentView runs, so the open, close and lock helpers do nothing
 * before then, and Back closes an open drawer before leaving the screen.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.AboutDrawerMenuItem;
import com.ebay.app.common.models.BrowseDrawerMenuItem;
import com.ebay.app.common.models.DrawerMenuItem;
import com.ebay.app.common.models.FavoritesDrawerMenuItem;
import com.ebay.app.common.models.HomeDrawerMenuItem;
import com.ebay.app.common.models.MessageBoxDrawerMenuItem;
import com.ebay.app.common.models.MyAdsDrawerMenuItem;
import com.ebay.app.common.models.PostDrawerMenuItem;
import com.ebay.app.common.models.SavedSearchDrawerMenuItem;
import com.ebay.app.common.models.SearchDrawerMenuItem;
import com.ebay.app.common.models.SettingsDrawerMenuItem;
import com.ebay.app.myAds.fragments.MyAdsTabsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The host of the app's navigation that every screen sits in: the screen's layout goes inside a
 * navigation drawer that lists the DrawerMenuItems (title, icon, badge); a tap opens the item's
 * screen. Top-level screens open it from the toolbar, the others show Up there.
 */
public abstract class DrawerActivity extends ActivityNavigator {
    /**
     * Set to true on every intent the drawer starts, so the opened screen can tell it came from
     * the drawer.
     */
    public static final String EXTRA_LAUNCHED_FROM_NAV_ACTION = "com.ebay.app.common.EXTRA_LAUNCHED_FROM_NAV_ACTION";
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    /** The drawer's items, in order; each screen's issue adds its item here. */
    protected List<DrawerMenuItem> getDrawerMenuItems() {
        // Each call builds a new list of new items, ten entries in this fixed order; the adapter,
        // the click handler and shouldShowMenuBadge all read from such a fresh list.
        List<DrawerMenuItem> items = new ArrayList<>();
        items.add(new HomeDrawerMenuItem());
        items.add(new PostDrawerMenuItem());
        items.add(new MyAdsDrawerMenuItem());
        items.add(new BrowseDrawerMenuItem());
        items.add(new SettingsDrawerMenuItem());
        items.add(new AboutDrawerMenuItem());
        items.add(new MessageBoxDrawerMenuItem());
        items.add(new FavoritesDrawerMenuItem());
        items.add(new SearchDrawerMenuItem());
        items.add(new SavedSearchDrawerMenuItem());
        return items;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the window's content below. The screen's own
        // layout goes into its content frame, so once super.setContentView has run, findViewById
        // on the activity finds views of both.
        mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.drawer_activity, null);
        ViewGroup frame = mDrawerLayout.findViewById(R.id.drawer_content_frame);
        getLayoutInflater().inflate(layoutResID, frame, true);
        mDrawerList = mDrawerLayout.findViewById(R.id.left_drawer);
        // The item at the tapped position comes from the adapter's getItem, so it is the
        // DrawerMenuItem that row was built from.
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> onDrawerItemClicked((DrawerMenuItem) parent.getItemAtPosition(position)));
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                updateDrawerItems();
            }
        });
        updateDrawerItems();
        super.setContentView(mDrawerLayout);
    }

    /** Shows the items afresh (their badges count at the time they are built). */
    protected void updateDrawerItems() {
        if (mDrawerList != null) {
            mDrawerList.setAdapter(new DrawerAdapter(getDrawerMenuItems()));
        }
    }

    protected void onDrawerItemClicked(DrawerMenuItem item) {
        closeLeftDrawer();
        if (item.getAnalyticsClickEvent() != null) {
            new AnalyticsTracker().setCategory(item.getAnalyticsCategory()).setLabel(item.getAnalyticsLabel()).sendEvent(item.getAnalyticsClickEvent());
        }
        // Choosing the screen already shown only closes the drawer; no new copy is started.
        if (item.getItemClass() == getClass()) {
            return;
        }
        Intent intent = new Intent(this, item.getItemClass());
        intent.putExtra(EXTRA_LAUNCHED_FROM_NAV_ACTION, true);
        if (item instanceof FavoritesDrawerMenuItem) {
            intent.putExtra("tab", MyAdsTabsFragment.TAB_FAVORITES);   // My Ads on its Favorites tab, as the links open it
        }
        // With CLEAR_TOP, if the target screen is already in the task, the screens above it are
        // closed instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /** Top-level screens (those the drawer opens) show the drawer's button in the toolbar. */
    protected boolean atTopLevelScreen() {
        // BaseActivity uses this to choose what the home button does: true makes it toggle the
        // drawer, false makes it act as Back.
        return true;
    }

    protected void toggleLeftDrawer() {
        if (leftDrawerIsOpen()) {
            closeLeftDrawer();
        } else if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    protected boolean leftDrawerIsOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    protected void closeLeftDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /** Whether the navigation icon shows a badge: an item of the drawer has one. */
    protected boolean shouldShowMenuBadge() {
        for (DrawerMenuItem item : getDrawerMenuItems()) {
            // Same rule the adapter uses to show a row's badge, so the icon's badge appears
            // exactly when some row shows one.
            if (item.mBadgeStyle != DrawerMenuItem.BadgeType.NONE && item.mCount > 0) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the drawer closed on a screen that must not be left through it. */
    protected void lockLeftDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Empty hook, called by BaseActivity after the action bar is set up.
     */
    protected void updateDrawerIndicator() {
    }

    protected void updateMenuBadge() {
        updateDrawerItems();
    }

    @Override
    public void onBackPressed() {
        if (leftDrawerIsOpen()) {
            closeLeftDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private class DrawerAdapter extends BaseAdapter {
        /**
         * The list given at construction; each refresh replaces the whole adapter rather than
         * updating this list.
         */
        private final List<DrawerMenuItem> mItems;

        DrawerAdapter(List<DrawerMenuItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public DrawerMenuItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled items are not clickable in the ListView, so onDrawerItemClicked never
            // receives them.
            return getItem(position).isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView offers one, otherwise inflates a new row.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
            DrawerMenuItem item = getItem(position);
            ((TextView) view.findViewById(R.id.drawer_item_title)).setText(item.mTitleStringResId);
            ((ImageView) view.findViewById(R.id.drawer_item_icon)).setImageResource(item.mDrawable);
            TextView badge = view.findViewById(R.id.drawer_item_badge);
            boolean showBadge = item.mBadgeStyle != DrawerMenuItem.BadgeType.NONE && item.mCount > 0;
            badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
            // A NUMERIC badge shows the count, e.g. a count of 3 shows "3"; any other visible
            // style shows an empty badge.
            badge.setText(item.mBadgeStyle == DrawerMenuItem.BadgeType.NUMERIC ? String.valueOf(item.mCount) : "");
            view.setEnabled(item.isEnabled());
            return view;
        }
    }
}
