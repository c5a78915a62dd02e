/*
 * Lists the funding options passed in the intent so the user can pick another one, and closes once
 * a pick is reported. The list arrives as a parcelable ArrayList under "FundingOptions". A missing
 * extra throws, and an empty or null list closes the screen. A new intent either replaces the
 * shown options or closes the screen if its list is empty. Between onResume and onPause the
 * activity listens on the default EventBus, and any FundingSourceEvent finishes it.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adapters.decorations.DrawableDividerDecoration;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2p.adapters.FundingOptionsAdapter;
import com.ebay.app.p2p.events.FundingSourceEvent;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the funding options of a P2P payment so the user can change their pick.
 *
 */
public class P2pChooseFundingOptionActivity extends BaseActivity {
    private RecyclerView optionsList;
    private FundingOptionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field already holds false while the base class's
        // onCreate runs.
        mFirstPass = false;
        super.onCreate(savedInstanceState);
        trackPaymentMethodScreen();
        // The layout goes into the base activity's main content view, because this screen supplies
        // no initial fragment.
        LayoutInflater.from(this).inflate(R.layout.p2p_choose_funding_option_activity,
                (ViewGroup) getMainContentView(), true);
        ImageView paymentLogo = findViewById(R.id.p2p_payment_logo);
        // The payment logo appears only when the config's P2P flag is on.
        boolean paymentEnabled = AppConfig.getInstance().getP2pPaymentConfig().isP2pEnabled();
        paymentLogo.setVisibility(paymentEnabled ? View.VISIBLE : View.GONE);

        Intent intent = getIntent();
        // Only the key's presence is checked here; its contents are checked below.
        if (intent == null || !intent.hasExtra("FundingOptions")) {
            throw new IllegalArgumentException(
                    "ArrayList<P2pFundingOption> needs to be passed in intent");
        }
        optionsList = findViewById(R.id.choose_funding_options_list);

        adapter = new FundingOptionsAdapter();
        // A fixed size lets RecyclerView skip measuring itself again when its items change.
        optionsList.setHasFixedSize(true);
        optionsList.setLayoutManager(new LinearLayoutManager(this));
        // Adds a divider drawable between rows, using a 5 dp value converted to pixels.
        optionsList.addItemDecoration(new DrawableDividerDecoration(
                ContextCompat.getDrawable(this, R.drawable.divider_mild_gray_background),
                ViewUtils.dpToPx(this, 5)));
        // An empty list ends the screen before the adapter is attached.
        if (hasNoFundingOptions(intent)) {
            finish();
            return;
        }

        ArrayList<P2pFundingOption> fundingOptions =
                intent.getParcelableArrayListExtra("FundingOptions");
        adapter.setOptions(fundingOptions);
        optionsList.setAdapter(adapter);
    }

    /**
     * True for a null or empty list, which also covers an intent that lacks the key.
     */
    private boolean hasNoFundingOptions(Intent intent) {
        ArrayList<P2pFundingOption> fundingOptions =
                intent.getParcelableArrayListExtra("FundingOptions");
        return (fundingOptions == null || fundingOptions.size() == 0);
    }

    /**
     * Sticky, so an event posted before registration would still arrive on register. onResume
     * clears it first, so only events posted while this screen is in front close it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FundingSourceEvent event) {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A replacing intent with no options closes the screen instead of showing an empty list.
        // Otherwise the adapter's items are swapped without rebuilding the view.
        if (intent == null || hasNoFundingOptions(intent)) {
            finish();
            return;
        }
        ArrayList<P2pFundingOption> fundingOptions =
                intent.getParcelableArrayListExtra("FundingOptions");
        adapter.updateOptions(fundingOptions);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus eventBus = EventBus.getDefault();
        // Clearing must come before register, because register delivers any stored sticky event at
        // once.
        eventBus.removeStickyEvent(FundingSourceEvent.class);
        eventBus.register(this);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.PayingWith);
    }

    /**
     * Stores the list under the key that onCreate and onNewIntent read.
     */
    public static void start(Context context, ArrayList<P2pFundingOption> options) {
        Intent intent = new Intent(context, P2pChooseFundingOptionActivity.class);
        intent.putParcelableArrayListExtra("FundingOptions",
                options);
        context.startActivity(intent);
    }

    private void trackPaymentMethodScreen() {
        // track payment method screen
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.trackScreen("P2PPaymentSendMethod");
    }
}
