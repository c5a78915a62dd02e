/*
 * Shows a blocking screen for a posting limit, with a presenter built from the intent's limit and
 * message and the shared admarkt config. The activity acts as the view: it exposes setters and
 * show or hide methods for the subtitle, details and register button, opens the registration web
 * page and tracks clicks, while the click listeners and the presenter decide when these run. One
 * page view is tracked per creation.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ebay.app.admarkt.AdmarktConfig;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.postAd.activities.presenters.AdmarktLimitPresenter;
import com.ebay.elnelix.ca.R;

public class PostAdmarktLimitActivity extends AppCompatActivity {

    AdmarktLimitPresenter presenter;
    private TextView subTitleView;
    private TextView detailsView;
    private FrameLayout registerButton;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admarkt_post_ad_limit);
        Intent intent = getIntent();
        String blockingScreenConfigurationMessage = intent.getStringExtra("blockingScreenMessage");
        // Defaults to -1 when the caller passes no limit.
        int limit = intent.getIntExtra("postingLimit", -1);

        presenter = new AdmarktLimitPresenter(this, getBaseContext(), AdmarktConfig.Companion.getInstance(), limit,
                blockingScreenConfigurationMessage);

        initViews();
        trackLimitView();
    }

    private void trackLimitView() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.sendPageView("PostAdLimit");
    }

    /**
     * Views are bound before presenter.start, because the view methods reachable through the
     * activity passed to the presenter dereference these fields.
     */
    private void initViews() {
        registerButton = findViewById(R.id.admarktRegisterButton);
        registerButton.setOnClickListener(new RegisterClickListener(this));
        subTitleView = (TextView)findViewById(R.id.limitSubTitle);
        detailsView = (TextView)findViewById(R.id.limitDetails);
        closeButton = (ImageView)findViewById(R.id.admarktCloseButton);
        closeButton.setOnClickListener(new CloseClickListener(this));

        presenter.start();
    }

    public void finishScreen(){
        finish();
    }

    public void hideSubTitle() {
        subTitleView.setVisibility(View.GONE);
    }

    public void hideRegisterButton() {
        registerButton.setVisibility(View.GONE);
    }

    /**
     * Opens the web view with the content key "AdmarktRegister"; this screen is not finished, so
     * it stays under the web view.
     */
    public void openRegister() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WebViewContent", "AdmarktRegister");
        startActivity(intent);
    }

    public void trackRegisterClick() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        // The screen name is set before the event, so the click is recorded against the limit
        // page.
        tracker.setScreenName("PostAdLimit");
        tracker.sendEvent("CasRegisterClick");
    }

    public void showRegisterButton() {
        registerButton.setVisibility(View.VISIBLE);
    }

    public void setDetails(String details) {
        detailsView.setText(details);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }
}
