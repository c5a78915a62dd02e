package com.ebay.app.about.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.WebViewActivity;

/** About the app: its copyright and the site's legal and help pages. */
public class AboutActivity extends BaseActivity {
    /** The pages listed, as WebViewActivity's "WebViewContent" names them; null: the copyright screen. */
    private static final String[] PAGES = {null, "TermsAndConditions", "PrivacyPolicy", "CookiePolicy", "HelpDesk"};
    /**
     * Parallel to PAGES: the same index gives a row's title and its destination, so both arrays
     * must keep the same length and order.
     */
    private static final int[] TITLES = {R.string.Copyright, R.string.terms_of_use, R.string.privacy_policy, R.string.cookie_policy, R.string.HelpDesk};

    @Override
    protected String getActivityTitle() {
        return getString(R.string.About);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ArrayAdapter shows strings, so the resource ids are resolved first.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setId(R.id.about_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes PAGES directly, since the list has exactly one row per entry.
            if (PAGES[position] == null) {
                startActivity(new Intent(this, CopyrightActivity.class));
            } else {
                startActivity(new Intent(this, WebViewActivity.class).putExtra("WebViewContent", PAGES[position]));
            }
        });
        ((ViewGroup) findViewById(R.id.content)).addView(list);
    }
}
