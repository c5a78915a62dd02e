package com.ebay.app.common.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * Opened from notifications: reports the analytics event and clears the notification.
 */
public class NotificationMediatorActivity extends DeepLinkBaseActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationMediatorActivity.class);
        return intent;
    }

    /**
     * The target is passed by class name under "activity", the same key the deep-link activities
     * fill in.
     */
    public static Intent createIntentFor(Context context, Class<? extends Activity> activity) {
        Intent intent = createIntent(context);

        //The activity to launch
        intent.putExtra("activity", activity.getName());

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        //Forward info for google analytics
        if(!(intent.getStringExtra("gaEventName") == null)){
            // The event is sent only when gaEventName is present. The label is always
            // "PostAdCompletion", whatever the category.
            AnalyticsTracker analyticsTracker = new AnalyticsTracker();

            // Add the ad to the tracker
            analyticsTracker.setAd((MyAdsRepository.getInstance().getAd(intent.getStringExtra("gaMyAd"))));

            // Set the category
            analyticsTracker.setCategory(intent.getStringExtra("gaEventCategory"));

            // Set the label
            analyticsTracker.setLabel("PostAdCompletion");

            // Send the event
            analyticsTracker.sendEvent(intent.getStringExtra("gaEventName"));
        }

        //clear the notification
        if(!(intent.getIntExtra("notificationId", 0) <= 0)){
            // A missing notificationId reads as 0, so ids of 0 or below mean there is nothing to
            // cancel.
            NotificationManager notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getIntExtra("notificationId", 0));

        }
    }

    /**
     * Unlike the other deep-link subclasses, this one adds no "activity" here. The target comes
     * from the extra set by createIntentFor.
     */
    @Override
    protected void prepareIntent(Intent intent) {
        //Prevent setting this as deep-linked
        intent.putExtra("com.ebay.app.DeepLink", false);
    }
}
