/*
 * Shows an ad's job highlights as bullet points once a sticky AdLoadedEvent arrives, and hides
 * itself in every other case. Registration with EventBus follows window visibility, so a sticky
 * event posted earlier is delivered when the view becomes visible. Whether an ad qualifies depends
 * on the FEATURE_BULLET_POINTS list in the feature display config. "SUPER_PREMIUM_AD" admits
 * premium ads, and "PREMIUM_AD" admits featured ads whose category is the configured bullet-point
 * category or a descendant of it.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdFeatureBulletPoints;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.events.categories.CategoryRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Custom view that shows an ad's job highlights as bullet points, for the ad types enabled for bullet points in the config.
 */
public class AdDetailsAdFeatureBulletPoints extends AdFeatureBulletPoints {

    public AdDetailsAdFeatureBulletPoints(Context context) {
        this(context, null);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void showBulletPoints(Ad ad){
        List<String> prem = (List<String>) AppConfig.getInstance().getFeatureDisplayConfig()
                .get(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS);
        // No config entry for bullet points hides the view.
        if(prem != null)  {
            // The category check runs only on the PREMIUM_AD side, because of short-circuiting.
            // Example: with config ["PREMIUM_AD"], a featured ad in the bullet-point category
            // shows its bullets. A premium ad that is not featured is hidden.
            if ((prem.contains("SUPER_PREMIUM_AD") && ad.isPremium()) || (prem.contains("PREMIUM_AD") && ad.isFeatured() &&
                    isEligibleForBulletPoints(ad))) {
                //check for content
                List<String> jobHighlights = ad.getJobHighlights();
                List<String> bulletPoints = new ArrayList<>();
                if (jobHighlights != null) {
                    for (String jobHighlight : jobHighlights) {
                        if (!StringUtils.isNullOrEmpty(jobHighlight)) {
                            // Each non-empty highlight gets a bullet and a space in front, so
                            // "Paid vacation" becomes "• Paid vacation"; null or empty entries are
                            // dropped.
                            bulletPoints.add(String.format(Locale.getDefault(), "\u2022 %s", jobHighlight));
                        }
                    }
                }
                // If the highlights are missing or all empty, nothing qualifies and the view is
                // hidden.
                if (bulletPoints.size() > 0) {
                    this.setFeatureBulletPoints(bulletPoints);
                } else {
                    this.setVisibility(GONE);
                }
            } else {
                this.setVisibility(GONE);
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    private boolean isEligibleForBulletPoints(Ad ad){
        // Looks up the ad's category by id in the category repository.
        return isBulletPointCategory(CategoryRepository.getInstance().getCategory(ad.getCategoryId()));
    }

    private boolean isBulletPointCategory(Category category) {
        // True when the configured id is the category's own id, or one that equalsOrHasParent
        // accepts for it.
        return AppConfig.getInstance().getBulletPointsCategoryId().equals(category.getId())
                || category.equalsOrHasParent(AppConfig.getInstance().getBulletPointsCategoryId());
    }

    /* EventBus */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        Ad ad = event.getAd();
        // An event with a null ad is ignored, and the view keeps its current state.
        if (ad != null) {
            showBulletPoints(ad);
        }
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus throws if an object registers twice, so registration is checked first; any
            // state other than visible unregisters.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
