/*
 * A text view showing the current search locations. If LocationManager's ids equal its root ids,
 * it shows the string home_feed_location; otherwise it shows the names of the ids, joined by
 * commas. It reloads that text when attached and each time its window regains focus, so a change
 * made elsewhere shows on return. A tap posts HeaderLocationClickedEvent on the default EventBus.
 */
package com.ebay.app.homefeed.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.homefeed.events.HeaderLocationClickedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Home's header line naming where the user searches (the whole country by default); a tap asks the screen to
 * change it (HeaderLocationClickedEvent).
 */
public class HomeFeedHeaderLocationView extends AppCompatTextView {

    public HomeFeedHeaderLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> EventBus.getDefault().post(new HeaderLocationClickedEvent()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus comes back after a dialog or another activity on top closes, when the selection
        // may have changed.
        if (hasWindowFocus) {
            refresh();
        }
    }

    public void refresh() {
        LocationManager locations = LocationManager.getInstance();
        List<String> ids = locations.getLocationIds();
        // List.equals compares order too, so the root ids in a different order count as a custom
        // selection and show names.
        setText(ids.equals(locations.getRootLocationIds()) ? getContext().getString(R.string.home_feed_location)
                : TextUtils.join(", ", locations.getLocationNames(ids)));
    }
}
