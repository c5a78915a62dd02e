package com.ebay.app.common.models;

/**
 * One entry in the navigation drawer: the activity to open, the title and icon resources, and a
 * badge described by mBadgeStyle and mCount.
 */
public class DrawerMenuItem {

    public static enum BadgeType { NONE, NUMERIC, ICON }

    private Class<?> mItemClass;
    public int mTitleStringResId;
    public int mDrawable;
    public int mCount;
    public BadgeType mBadgeStyle;
    /**
     * Left null here; subclasses assign these in their constructors.
     */
    protected String mAnalyticsCategory;
    protected String mAnalyticsLabelWhenNotLoggedIn;
    private String mAnalyticsLabel;
    private String mAnalyticsClickEvent;

    public DrawerMenuItem(Class<?> activityClass, int titleStringResId, int drawableResId, BadgeType badgeStyle, int count) {
        // Items built this way have no analytics label and no click event.
        this(activityClass, titleStringResId, drawableResId, badgeStyle, count, null, null);
    }

    /**
     * DrawerMenuItem constructor with Analytics parameters.
     *
     * @param activityClass activity to open when clicked.
     * @param titleStringResId String resource ID of the title to show in the drawer.
     * @param drawableResId drawable resource ID to show next to the menu item.
     * @param badgeStyle Style of the badge (NONE, NUMERIC, or ICON)
     * @param count Count to use for the badge
     * @param analyticsLabel Analytics label tracked for the click event
     * @param analyticsClickEvent Analytics click event label
     */
    public DrawerMenuItem(Class<?> activityClass, int titleStringResId, int drawableResId, BadgeType badgeStyle, int count, String analyticsLabel, String analyticsClickEvent) {
        this.mItemClass = activityClass;
        this.mTitleStringResId = titleStringResId;
        this.mDrawable = drawableResId;
        this.mBadgeStyle = badgeStyle;
        this.mCount = count;
        this.mAnalyticsLabel = analyticsLabel;
        this.mAnalyticsClickEvent = analyticsClickEvent;
    }

    /**
     * Every base item is enabled; subclasses can override this.
     */
    public boolean isEnabled() {
        return true;
    }

    public Class<?> getItemClass() {
        return mItemClass;
    }

    public String getAnalyticsLabel() {
        return mAnalyticsLabel;
    }

    public String getAnalyticsCategory() {
        return mAnalyticsCategory;
    }

    public String getAnalyticsClickEvent() {
        return mAnalyticsClickEvent;
    }
}
