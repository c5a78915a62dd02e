/*
 * Picks the single most relevant performance tip for an ad. It checks a fixed list of conditions
 * in priority order and returns the first tip whose factory produces one. When no condition
 * applies, it falls back to a rotation of generic tips, and that rotation keeps its counters in
 * enum constants shared by the whole process. Category, configuration and conversation lookups
 * come from injected collaborators, which the no-arg constructor fills with the app singletons.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.postAd.config.PostAdConfig;

import com.ebay.app.common.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DefaultAdPerformanceTipProvider {

	/**
	 * Days-until-expiry limit used by isExpiringSoon: an ad counts as expiring soon at 3 days or
	 * fewer.
	 */
	private static final int IS_LATEST_AD_THRESHOLD = 3;
	private static final int IS_OLD_AD_THRESHOLD = 30;

	/**
	 * getPerformanceTip walks these constants in declaration order, and the first one that yields
	 * a tip wins. Reordering the constants therefore changes which tip an ad gets, even though the
	 * switch lists the cases in a different order.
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

	public enum DefaultPerformanceTips {
		SHARE_AD(0.5f),
		REPLY_QUICKLY(0.5f);

		/**
		 * A cached, read-only copy of values(). It fixes the order pickTip scans in, which is
		 * SHARE_AD first.
		 */
		private static final List<DefaultPerformanceTips> values = Collections.unmodifiableList(Arrays.asList(values()));
		/**
		 * A mutable counter stored on an enum constant, so it is shared by every provider in the
		 * process and lives as long as the class is loaded.
		 */
		private int timesShown = 0;
		private final float percentPriority;

		DefaultPerformanceTips(float percentPriority) {
			this.percentPriority = percentPriority;
		}

		/**
		 * Returns the first tip whose share of all shows so far is at or below its target share,
		 * then counts one more show for it. With both targets at 0.5, the result alternates. At
		 * total 0, SHARE_AD is picked. At total 1, SHARE_AD is at 1/1 = 1.0 > 0.5 and
		 * REPLY_QUICKLY is at 0/1 = 0 ≤ 0.5, so REPLY_QUICKLY is picked. At total 2, SHARE_AD is
		 * at 1/2 = 0.5, so SHARE_AD is picked again.
		 */
		private static DefaultPerformanceTips pickTip() {
			int totalShown = getTotalTimesShown();
			for (DefaultPerformanceTips performanceTip : values) {
				if (totalShown == 0 || performanceTip.timesShown / (float) totalShown <= performanceTip.percentPriority) {
					++performanceTip.timesShown;
					return performanceTip;
				}
			}

			// A fallback for when no tip is under its share. It returns the first tip without
			// adding to its counter.
			return values.get(0);
		}

		private static int getTotalTimesShown() {
			int timesTipShown = 0;
			for (DefaultPerformanceTips performanceTip : values) {
				timesTipShown += performanceTip.timesShown;
			}

			return timesTipShown;
		}

		/**
		 * Advances the shared rotation on every call, so showing the same ad twice can give
		 * different tips.
		 */
		public static AdPerformanceTip nextTip(Ad ad) {
			DefaultPerformanceTips defaultPerformanceTip = pickTip();
			AdPerformanceTip nextTip = null;
			switch (defaultPerformanceTip) {
				case SHARE_AD:
					nextTip = new ShareAdTip(ad);
					break;
				case REPLY_QUICKLY:
					nextTip = new ReplyQuicklyTip(ad);
					break;
			}

			return nextTip;
		}

	}

	private AppConfig config;

	private CategoryRepository categories;

	private ConversationListProvider messages;

	private PostAdConfig postAdConfig;

	public DefaultAdPerformanceTipProvider() {
		this(AppConfig.getInstance(), ConversationListProvider.getInstance(), CategoryRepository.getInstance(), PostAdConfig.Companion.getInstance());
	}

	public DefaultAdPerformanceTipProvider(AppConfig config, ConversationListProvider messages, CategoryRepository
			categories, PostAdConfig postAdConfig) {
		this.config = config;
		this.categories = categories;
		this.messages = messages;
		this.postAdConfig = postAdConfig;
	}

	protected AdPerformanceTip createExpiredTip(Ad ad) {
		return ad.isExpired() ? new ExpiredAdTip(ad) : null;
	}

	protected AdPerformanceTip createExpiresSoonTip(Ad ad) {
		return null;
	}

	protected AdPerformanceTip createPausedTip(Ad ad) {
		return ad.isPaused() ? new PausedAdTip(ad) : null;
	}

	private AdPerformanceTip createPendingTip(Ad ad) {
		// A delayed ad gets this tip only when the pending-ad-tip setting is on in config.
		return (ad.isDelayed() && config.isPendingAdTipEnabled()) ? new PendingAdTip(ad) : null;
	}

	protected AdPerformanceTip createPayableTip(Ad ad) {
		return ad.isPayable() ? new PayableAdTip(ad) : null;
	}

	protected AdPerformanceTip createUnansweredMessageTip(Ad ad) {
		// An ad with no conversation, or whose conversation has no unread messages, gets no tip.
		Conversation messages = this.messages.getConversation(ad);
		return (messages != null && messages.thereAreUnreadMessages()) ? new UnansweredMessageTip(ad) : null;
	}

	protected AdPerformanceTip createMinimalDescriptionTip(Ad ad) {
		String description = ad.getDescription();
		// A description that is null or shorter than 300 characters gets a tip; for example, 299
		// characters yields a ShortDescriptionTip.
		if (description == null || description.length() < 300) {
			return new ShortDescriptionTip(ad);
		}

		return null;
	}

	protected AdPerformanceTip createMinimalTitleTip(Ad ad) {
		// Titles with fewer than three words, as counted by StringUtils.countWords, get the tip.
		if (StringUtils.countWords(ad.getTitle()) < 3) {
			return new MinimalTitleTip(ad);
		}

		return null;
	}

	/**
	 * Returns a photo tip when the ad's picture count is at or below photoCount, unless the ad
	 * sits in the root category or one of its descendants. Called with 0 for NO_PHOTOS and 3 for
	 * MINIMAL_PHOTOS, so an ad with 2 pictures skips the first check and matches the second.
	 */
	protected AdPerformanceTip createPhotoCountTip(Ad ad, int photoCount) {
		if (!isInRootCategory(ad) && ad.getPictureCount() <= photoCount) {
			return createNoPhotosTip(ad);
		}

		return null;
	}

	/**
	 * Both photo conditions produce this same MinimalPhotosTip type.
	 */
	protected MinimalPhotosTip createNoPhotosTip(Ad ad) {
		return new MinimalPhotosTip(ad);
	}

	protected AdPerformanceTip createOldAdTip(Ad ad) {
		String priceType = ad.getPriceType();
		// Only ads whose price type is exactly "SPECIFIED_AMOUNT" can get the old-ad tip; an empty
		// or other price type gives null.
		if (StringUtils.isEmpty(priceType) || !priceType.equals("SPECIFIED_AMOUNT")) {
			return null;
		}

		// The ad must be strictly older than 30 days: 31 days qualifies, 30 does not.
		if (ad.getPostAgeInDays() > IS_OLD_AD_THRESHOLD) {
			return new OldAdTip(ad);
		}

		return null;
	}

	public boolean isExpiringSoon(Ad ad) {
		// A value of -1 is excluded. Otherwise 3 days gives true and 4 gives false.
		long daysUntilExpiry = ad.daysUntilAdExpires();
		return daysUntilExpiry != -1 && daysUntilExpiry <= IS_LATEST_AD_THRESHOLD;
	}

	protected boolean isInRootCategory(Ad ad) {

		HierarchicalItem category = categories.getCategory(ad.getCategoryId());
		// True when the ad's category is the configured root or descends from it.
		return config.getRootCategoryId().equals(category.getId()) || category.equalsOrHasParent(config.getRootCategoryId());
	}

	protected boolean isInAllowedCategory(Ad ad) {

		HierarchicalItem category = categories.getCategory(ad.getCategoryId());
		// True as soon as the category equals or descends from any listed id. An empty list yields
		// false.
		for (String adultCategoryId : postAdConfig.getCategoryIds()) {
			if (category.equalsOrHasParent(adultCategoryId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Rebuilds the candidate tip for each condition in turn and stops at the first non-null one.
	 * Tips for state, such as expired, paused, pending or payable, therefore outrank tips about
	 * content quality.
	 */
	public AdPerformanceTip getPerformanceTip(Ad ad) {
		PerformanceCondition[] possibleTips = PerformanceCondition.values();
		AdPerformanceTip pertinentTip = null;
		for (PerformanceCondition possibleTip : possibleTips) {
			switch (possibleTip) {
				case AD_EXPIRED:
					pertinentTip = createExpiredTip(ad);
					break;
				case AD_PAUSED:
					pertinentTip = createPausedTip(ad);
					break;
				case AD_PENDING:
					pertinentTip = createPendingTip(ad);
					break;
				case AD_PENDING_PAYMENT:
					pertinentTip = createPayableTip(ad);
					break;
				case UNANSWERED_MESSAGE:
					pertinentTip = createUnansweredMessageTip(ad);
					break;
				case NO_PHOTOS:
					pertinentTip = createPhotoCountTip(ad, 0);
					break;

				case AD_EXPIRES_SOON:
					pertinentTip = createExpiresSoonTip(ad);
					break;
				case MINIMAL_PHOTOS:
					pertinentTip = createPhotoCountTip(ad, 3);
					break;
				case AD_IS_OLD:
					pertinentTip = createOldAdTip(ad);
					break;
				case MINIMAL_DESCRIPTION:
					pertinentTip = createMinimalDescriptionTip(ad);
					break;
				case MINIMAL_TITLE:
					pertinentTip = createMinimalTitleTip(ad);
					break;
				default:
					break;
			}

			if (pertinentTip != null) {
				return pertinentTip;
			}
		}

		// Reached only when every condition produced null. It hands out the next generic tip from
		// the shared rotation.
		return DefaultPerformanceTips.nextTip(ad);
	}
}
