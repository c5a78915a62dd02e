/*
 * Picks one performance tip to show for a user's ad. selectTip walks the conditions in enum
 * declaration order and calls the matching check; each check returns a tip or null, and the first
 * non-null tip wins. If none matches, DefaultPerformanceTips rotates between generic share and
 * reply tips using counters kept on the enum constants, so that rotation is shared by all provider
 * instances for the life of the process. Dependencies come from singletons by default or can be
 * injected.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AdConfig;
import com.ebay.app.common.config.AppConfig2;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.app.messageBox.managers.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdPerformanceTipProvider {

    /**
     * Declaration order is the priority order, because selectTip iterates values() and not the
     * switch; moving a constant here changes which tip wins, so an expired ad with no photos gets
     * the expired tip.
     */
    enum PerformanceCondition {
        AD_EXPIRED,
        AD_PAUSED,
        AD_PENDING,
        AD_PENDING_PAYMENT,
        UNANSWERED_MESSAGE,
        AD_EXPIRES_SOON,
        NO_PHOTOS,
        MINIMAL_PHOTOS,
        AD_IS_OLD,
        MINIMAL_DESCRIPTION,
        MINIMAL_TITLE
    }

    private CategoryManager categoryManager;
    private ConversationManager conversationManager;
    private AppConfig2 appConfig;
    private AdConfig categoryConfig;

    public AdPerformanceTipProvider() {
        this(AppConfig2.getInstance(), ConversationManager.getInstance(), CategoryManager.getInstance(),
                AdConfig.getInstance());
    }

    public AdPerformanceTipProvider(AppConfig2 appConfig, ConversationManager conversationManager,
                                    CategoryManager categoryManager, AdConfig categoryConfig) {
        this.categoryManager = categoryManager;
        this.conversationManager = conversationManager;
        this.appConfig = appConfig;
        this.categoryConfig = categoryConfig;
    }

    public AdPerformanceTip selectTip(Ad ad) {
        AdPerformanceTip tip = null;
        for (PerformanceCondition condition : PerformanceCondition.values()) {
            switch (condition) {
                case AD_EXPIRED:
                    tip = expiredTip(ad);
                    break;
                case AD_PENDING:
                    tip = pendingAdTip(ad);
                    break;
                case AD_PAUSED:
                    tip = pausedTip(ad);
                    break;
                case AD_PENDING_PAYMENT:
                    tip = paymentTip(ad);
                    break;
                case UNANSWERED_MESSAGE:
                    tip = unansweredMessageTip(ad);
                    break;
                case NO_PHOTOS:
                    // NO_PHOTOS runs before MINIMAL_PHOTOS, so an ad with zero pictures matches
                    // here; both thresholds produce the same PhotoTip.
                    tip = photoCountTip(ad, 0);
                    break;
                case AD_EXPIRES_SOON:
                    tip = expiresSoonTip(ad);
                    break;
                case MINIMAL_PHOTOS:
                    tip = photoCountTip(ad, 3);
                    break;
                case AD_IS_OLD:
                    tip = oldAdTip(ad);
                    break;
                case MINIMAL_DESCRIPTION:
                    tip = minimalDescriptionTip(ad);
                    break;
                case MINIMAL_TITLE:
                    tip = minimalTitleTip(ad);
                    break;
            }
            if (tip != null) {
                return tip;
            }
        }
        return DefaultPerformanceTips.nextTip(ad);
    }

    private AdPerformanceTip pendingAdTip(Ad ad) {
        return ad.isPending() ? new PendingAdTip(ad) : null;
    }

    protected AdPerformanceTip minimalTitleTip(Ad ad) {
        // A two-character title gets the tip; three or more characters do not.
        return StringUtils.getLength(ad.getTitle()) < 3 ? new MinimalTitleTip(ad) : null;
    }

    protected AdPerformanceTip minimalDescriptionTip(Ad ad) {
        final String desc = ad.getDescription();
        // A missing description or one under 300 characters triggers the tip: 299 characters does,
        // 300 does not.
        return (desc == null || desc.length() < 300) ? new MinimalDescriptionTip(ad) : null;
    }

    protected AdPerformanceTip oldAdTip(Ad ad) {
        final String type = ad.getPriceType();
        // Only SPECIFIED_AMOUNT ads older than 30 days qualify: 31 days triggers the tip, exactly
        // 30 does not, and an empty price type never does.
        return (!StringUtils.isEmpty(type) && type.equals("SPECIFIED_AMOUNT")
                && ad.getPostAgeInDays() > 30l) ? new OldAdTip(ad) : null;
    }

    protected AdPerformanceTip photoCountTip(Ad ad, int count) {
        // Ads in the configured excluded category never get photo tips, whatever their picture
        // count.
        return (!isInExcludedCategory(ad) && ad.getPictureCount() <= count) ? photoTip(ad) : null;
    }

    protected PhotoTip photoTip(Ad ad) {
        return new PhotoTip(ad);
    }

    protected AdPerformanceTip unansweredMessageTip(Ad ad) {
        final Conversation conversation = conversationManager.getConversationForAd(ad);
        // The tip needs a conversation for the ad that has unread messages; an ad without a
        // conversation gets none.
        return (conversation != null && conversation.thereAreUnreadMessages()) ? new UnansweredMessageTip(ad) : null;
    }

    protected AdPerformanceTip paymentTip(Ad ad) {
        return ad.isPayable() ? new PaymentTip(ad) : null;
    }

    protected AdPerformanceTip expiresSoonTip(Ad ad) {
        return null;
    }

    protected AdPerformanceTip expiredTip(Ad ad) {
        return ad.isExpired() ? new ExpiredTip(ad) : null;
    }

    protected AdPerformanceTip pausedTip(Ad ad) {
        return ad.isPaused() ? new PausedTip(ad) : null;
    }

    protected boolean isInExcludedCategory(Ad ad) {
        // The ad counts as excluded when its category id equals the configured excluded id, or
        // when equalsOrHasParent matches that id for the category.
        final Category category = (Category) categoryManager.getCategoryById(ad.getCategoryId());
        return appConfig.getExcludedCategoryId().equals(category.getId())
                || category.equalsOrHasParent(appConfig.getExcludedCategoryId());
    }

    protected boolean isInCategoryList(Ad ad) {
        final Category category = (Category) categoryManager.getCategoryById(ad.getCategoryId());
        for (String catId : categoryConfig.getCategoryIds()) {
            if (category.equalsOrHasParent(catId)) {
                return true;
            }
        }
        return false;
    }

    public static enum DefaultPerformanceTips {
        SHARE_AD(0.5f),
        REPLY_QUICKLY(0.5f);

        /**
         * Fixed list of values() in declaration order; selectNextTip scans it in this order, so
         * ties go to SHARE_AD.
         */
        private static final List<DefaultPerformanceTips> allTips = Collections.unmodifiableList(Arrays.asList(values()));
        private final float percentPriority;
        private int timesShown = 0;

        DefaultPerformanceTips(float percentPriority) {
            this.percentPriority = percentPriority;
        }

        private static int totalTimesShown() {
            int total = 0;
            for (DefaultPerformanceTips tip : allTips) {
                total += tip.timesShown;
            }
            return total;
        }

        private static DefaultPerformanceTips selectNextTip() {
            final int total = totalTimesShown();

            Iterator<DefaultPerformanceTips> iterator = allTips.iterator();
            while (iterator.hasNext()) {
                DefaultPerformanceTips tip = iterator.next();
                // When total is zero, this float division gives NaN instead of throwing, and the
                // total == 0 test below picks the first tip anyway.
                final float percentReceived = (float) tip.timesShown / (float) total;
                // A tip is chosen when its share of past showings is at most its priority.
                // Starting from zero, SHARE_AD is picked first. At total 1 SHARE_AD has 1.0, so
                // REPLY_QUICKLY wins with 0.0. At total 2 SHARE_AD is back to 0.5 and wins, so the
                // two alternate.
                if (total == 0 || percentReceived <= tip.percentPriority) {
                    tip.timesShown++;
                    return tip;
                }
            }
            // Fallback returns the first tip without incrementing its counter.
            return allTips.get(0);
        }

        public static AdPerformanceTip nextTip(Ad ad) {
            switch (selectNextTip()) {
                case SHARE_AD:
                    return new ShareAdTip(ad);

                case REPLY_QUICKLY:
                    return new ReplyQuicklyTip(ad);

                // A constant added without a case here makes selectTip return a null tip.
                default:
                    return null;
            }
        }
    }
}
