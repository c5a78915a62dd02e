/*
 * Container that switches between an ad's description and its attributes through a tab bar. The
 * constructor inflates the layout, finds the tab bar and the two containers, hides the attributes,
 * creates a TabViewPresenter and attaches a tab-selection listener. The presenter drives the view
 * through the DescriptionTabsView methods, showing or hiding the tab bar and making one container
 * visible. A sticky AdLoadedEvent, received while the window is visible, is posted for later
 * handling on the main thread.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.TabViewPresenter;
import com.ebay.elnelix.ca.R;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsDescriptionAndAttributesTabView extends LinearLayout implements TabViewPresenter.DescriptionTabsView {

    /**
     * Callback for an outside listener to hear about tab clicks; it is set through
     * setOnTabClickedListener.
     */
    public interface OnTabClickListener {
        void onTabClick();
    }

    TabViewPresenter presenter;
    TabLayout tabLayout;
    LinearLayout descriptionContainer;
    FrameLayout attributesContainer;

    OnTabClickListener tabClickListener;

    public AdDetailsDescriptionAndAttributesTabView(Context context) {
        this(context, null);
    }

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_tab_description_and_attributes, this, true);
        bindViews();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.ad_details_description_attributes_tab_inner_layout);
        descriptionContainer = findViewById(R.id.description_container);
        attributesContainer = findViewById(R.id.attributes_container);
        // The view starts on the description; the attributes container stays hidden until
        // showAttributes is called.
        attributesContainer.setVisibility(View.GONE);
        presenter = new TabViewPresenter(this);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    /**
     * Replaces any previous listener; passing null clears it.
     */
    public void setOnTabClickedListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Registered on the default EventBus only while the window is visible; the isRegistered check
     * prevents a second registration.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus e = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!e.isRegistered(this)) {
                e.register(this);
            }
        } else {
            e.unregister(this);
        }
    }

    /**
     * Sticky, so a load posted earlier is delivered on registration; the handling is deferred with
     * post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        post(new TabAdLoadedRunnable(this, event));
    }

    @Override
    public void showTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * showAttributes and showDescription each leave exactly one of the two containers visible.
     */
    @Override
    public void showAttributes() {
        descriptionContainer.setVisibility(View.GONE);
        attributesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDescription() {
        descriptionContainer.setVisibility(View.VISIBLE);
        attributesContainer.setVisibility(View.GONE);
    }
}
