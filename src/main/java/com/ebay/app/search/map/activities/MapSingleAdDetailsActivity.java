/*
 * Takes the Ad parcelled under the "ad" argument and shows its title in the title view of
 * ad_details_activity, the layout the base class inflates from getActivityLayoutResId.
 */
package com.ebay.app.search.map.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.Ad;

/** The details of the ad selected on the map (its "ad" argument). */
public class MapSingleAdDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ad ad = getArguments().getParcelable("ad");
        TextView title = findViewById(R.id.ad_details_title);
        // A missing argument, or a layout without the title view, leaves the title as laid out.
        if (ad != null && title != null) {
            title.setText(ad.getTitle());
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.ad_details_activity;
    }
}
