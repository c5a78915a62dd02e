/*
 * Bridges app analytics callbacks to Hadoop VIP-view tracking. Once wireToAnalytics registers it
 * with AdAnalyticsHelper, swipe events record a direction in the shared OriginFinder. Each VIP
 * page view then asks that same OriginFinder for an origin and passes it to HadoopTracking along
 * with the ad, installation and user identifiers. Social callbacks are ignored.
 */
package com.ebay.app.common.analytics.ebayTracking;

import android.text.TextUtils;

import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsProxy;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.userAccount.UserAccountManager;

public class HadoopAnalyticsListener implements AdAnalyticsHelper.AnalyticsListener {

    private final HadoopTracking mHadoopTracking;
    private final OriginFinder mOriginFinder;
    private final AppSettings mAppSettings;
    private final AnalyticsProxy mAnalyticsProxy;
    private final UserAccountManager mUserManager;

    /**
     * This flag is static, so only the first wireToAnalytics call across all instances registers a
     * listener; later instances are never registered.
     */
    private static boolean sBeenWired = false;

    public HadoopAnalyticsListener() {
        this(new OriginFinder(),
                new HadoopTracking(),
                AppSettings.getInstance(),
                new AnalyticsProxy(),
                UserAccountManager.getInstance());
    }

    public HadoopAnalyticsListener(OriginFinder inOriginFinder,
                                   HadoopTracking inHadoopTracking,
                                   AppSettings inAppSettings,
                                   AnalyticsProxy inAnalyticsProxy,
                                   UserAccountManager inUserManager){
        mHadoopTracking = inHadoopTracking;
        mOriginFinder = inOriginFinder;
        mAppSettings = inAppSettings;
        mAnalyticsProxy = inAnalyticsProxy;
        mUserManager = inUserManager;
    }

    public synchronized void wireToAnalytics() {
        if (!sBeenWired) {
            sBeenWired = true;
            AdAnalyticsHelper.register(this);
        }
    }

    @Override
    public void onAnalyticsEvent(AnalyticsTracker tracker) {
        // A VIPSwiped event with no direction leaves the stored direction unchanged.
        if("VIPSwiped".equals(tracker.getEventAction()) &&
                tracker.getSwipeDirection() != null) {
            mOriginFinder.setLastSwipeDirection(tracker.getSwipeDirection());
        }
    }

    @Override
    public void onAnalyticsPageView(AnalyticsTracker tracker) {
        if("VIP".equals(tracker.getPageName())) {
            // A page view without an ad reports an empty ad id.
            String adGuid = tracker.getAd() != null ? tracker.getAd().getId(): "";
            String userId = null;
            // A logged-out user sends a null user id, which HadoopTracking turns into an empty
            // string; a logged-in user with an empty GUID falls back to the plain user id.
            if (mUserManager.isLoggedIn()) {
                userId = mUserManager.getUserGuid();
                if (TextUtils.isEmpty(userId)) {
                    userId = mUserManager.getUserId();
                }
            }
            String correlationId = tracker.getCorrelationId();
            VIPOrigin vipOrigin = mOriginFinder.getOrigin(tracker, mAnalyticsProxy.getCurrentPageName());
            // The installation id is sent in the event's stream id field.
            mHadoopTracking.trackVIPView(vipOrigin, correlationId, adGuid, mAppSettings.getInstallationId(), userId);
        }
    }

    @Override
    public void onAnalyticsSocial(AnalyticsTracker tracker) {}

}
