/*
 * Builds a hidden card that suggests one feature for improving an ad, and starts out GONE. While
 * its window is visible, the card is registered with the default EventBus. Because the
 * subscription is sticky, registering hands over the latest AdLoadedEvent at once, and its ad goes
 * to the presenter. The presenter then fills the header, description, image and button listener
 * through the public setters.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.myAds.views.presenters.AdPerformanceRecommendedFeaturePresenter;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents a recommended feature for improving the performance of an ad.
 */
public class AdPerformanceRecommendedFeature extends LinearLayout {

    private ImageView descriptiveImage;
    private TextView headerText;
    private TextView longDescriptionText;
    private FrameLayout actionButton;
    private TextView seeAllFeaturesText;

    /**
     * Created with this view before the layout is inflated, and it receives the ad from every
     * AdLoadedEvent delivered to this view.
     */
    protected AdPerformanceRecommendedFeaturePresenter presenter;

    public AdPerformanceRecommendedFeature(Context context) {
        this(context, null);
    }

    public AdPerformanceRecommendedFeature(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceRecommendedFeature(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        presenter = new AdPerformanceRecommendedFeaturePresenter(this);

        // Attaches the layout's children directly to this LinearLayout, so every findViewById call
        // below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.ad_performance_recommended_feature, this, true);

        descriptiveImage = findViewById(R.id.descriptiveImage);
        headerText = findViewById(R.id.headerText);
        longDescriptionText = findViewById(R.id.longDescriptionText);
        actionButton = findViewById(R.id.actionButton);

        // ViewCompat applies the elevation from the dimension resource on the API levels that
        // support it.
        ViewCompat.setElevation(actionButton, getResources().getDimensionPixelSize(R.dimen.button_elevation));

        seeAllFeaturesText = findViewById(R.id.seeAllFeaturesText);
        seeAllFeaturesText.setOnClickListener(new SeeAllFeaturesClickListener(this));

        // Starts hidden, so a card that never gets an ad shows nothing.
        setVisibility(GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();

        // Runs each time the window becomes visible again, so the isRegistered guard is needed
        // because EventBus rejects registering the same subscriber twice. Any other visibility
        // drops the subscription, so a hidden window gets no events.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Sticky delivery hands over the last AdLoadedEvent as soon as register runs, even if it was
     * posted earlier. MAIN keeps the view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdLoadedEvent event) {
        presenter.onAdLoaded(event.getAd());
    }

    /**
     * Sets the header text. The string must contain a single value placeholder %1$s which
     * will be populated with the passed in string resource id.
     */
    public void setHeaderText(int headerId, int stringId) {
        // Example: if stringId holds "Top Ad" and headerId holds "Try %1$s", the header reads "Try
        // Top Ad".
        String stringPart = getResources().getString(stringId);
        String fromResourceString = getResources().getString(headerId, stringPart);
        headerText.setText(fromResourceString);
    }

    public void setDescriptionText(int textId) {
        longDescriptionText.setText(getResources().getString(textId));
    }

    public void setDescriptionVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden description gives up its space in the
        // layout.
        longDescriptionText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDescriptiveImage(int imageId) {
        descriptiveImage.setImageResource(imageId);
    }

    public void setActionButtonOnClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
