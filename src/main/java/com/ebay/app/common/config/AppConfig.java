package com.ebay.app.common.config;

import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's settings for its site. This base holds the defaults of the Canadian site; a flavour
 * subclass (see DefaultAppConfig) may be installed as the instance at start.
 */
public class AppConfig {
    private static AppConfig sInstance;

    protected AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultAppConfig();
        }
        return sInstance;
    }

    static synchronized void install(AppConfig config) {
        sInstance = config;
    }

    public ApiConfig getApiConfig() {
        return ApiConfig.getInstance();
    }

    /** The small icon of the app's notifications. */
    public int getNotificationSmallIcon() {
        return android.R.drawable.stat_notify_chat;
    }

    /** The sound of the app's notifications: 0, the device's notification sound. */
    public int getNotificationSound() {
        return 0;
    }

    /** Whether Apptentive's in-app surveys are engaged (the site gives this build no Apptentive key). */
    public boolean isApptentiveEnabled() {
        return false;
    }

    /** Whether a reply to or favourite of a recommended (TrainRec) ad sends its own analytics event. */
    public boolean isTrainRecAnalyticsEnabled() {
        return false;
    }

    /** Whether a reply to an ad is counted as a phone click (PAPI ad counters). */
    public boolean countReplyAsPhoneClick() {
        return false;
    }

    public Constants.AppLocale getAppLocale() {
        return Constants.AppLocale.LocaleCA;
    }

    /** The site's language tag: the device's language in the site's country (en-CA, fr-CA). */
    public String getLocaleTag() {
        return java.util.Locale.getDefault().getLanguage() + "-" + getAppLocale().getCountryCode();
    }

    /** Currency codes the site accepts, each with its symbol. */
    public Map<String, String> getSupportedCurrencies() {
        Map<String, String> currencies = new LinkedHashMap<>();
        currencies.put("CAD", "$");
        return currencies;
    }

    /** The string resource naming each supported currency. */
    public Map<String, Integer> getCurrencyNameResourceIds() {
        Map<String, Integer> names = new LinkedHashMap<>();
        names.put("CAD", R.string.currency_name_cad);
        return names;
    }

    /** When an ad lists several locations, whether the last (most specific) one is its location. */
    public boolean isUseLastLocation() {
        return true;
    }

    public List<SupportedFeature> getSupportedFeatures() {
        return new ArrayList<>();
    }

    /** The picture size (user-logo rel) shown as the logo of a commercial seller. */
    public String getMerchantLogoSize() {
        return "normal";
    }

    /** Whether an unfinished post is followed by a reminder notification. */
    public boolean isDraftAdReminderEnabled() {
        return true;
    }

    /** Whether DFP requests carry the URL of the page their ad is about. */
    public boolean isContentUrlEnabled() {
        return true;
    }

    public boolean isJobsEnabled() {
        return false;
    }

    /** The category whose ads get the cars attribute summary; null where the site has none. */
    public String getCarsCategoryId() {
        return null;
    }

    /** The currencies an ad may be priced in besides the site's own; null when only its own. */
    public com.ebay.app.common.models.SupportedCurrency[] getCurrencyConfig() {
        return null;
    }

    /** The category of vehicles (cars and the like); this base has none. */
    public String getAutomotiveCategoryId() {
        return getCarsCategoryId();
    }

    public Set<String> getCategoriesWithoutPrice() {
        return Collections.emptySet();
    }

    /** Attribute names never shown or sent. */
    public List<String> getExcludedAttributeNames() {
        return new ArrayList<>();
    }

    public boolean treatAttributesWithSupportedValuesAsEnum() {
        return true;
    }

    /** Icons of categories by id; this base has none. */
    public CategoryIconProvider getCategoryIconProvider() {
        return new CategoryIconProvider();
    }

    /** Icons of search attribute values (car body types); this base has none. */
    public com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider getDefaultSearchAttributeValueIconProvider() {
        return new com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider();
    }

    /** How many pictures an ad may have. */
    /** A post from the camera-first flow asks the location picker for no search distance ("0"). */
    public boolean useZeroLocationDistance() {
        return true;
    }

    /** The country the app serves (its code formats phone numbers). */
    public Constants.AppLocale getCountryConfig() {
        return getAppLocale();
    }

    /** An ad's description minimum counts words (else characters). */
    public boolean isDescriptionMinimumInWords() {
        return false;
    }

    public int getMaxPostAdPictures() {
        return 10;
    }

    // The picture link rel used for each use of an ad picture.
    public String getAdListImageKey() {
        return "thumbnail";
    }

    public String getAdZoomImageKey() {
        return "extraLarge";
    }

    public String getDetailsImageKey() {
        return "large";
    }

    public String getNormalImageKey() {
        return "normal";
    }

    public String getPapiImageKey() {
        return "large";
    }

    /** The locale a reply to an ad is sent in. */
    public String getLocale() {
        return "en_CA";
    }

    /** Whether a signed-out user must log in before contacting a poster. */
    public boolean isLoginRequiredToContact() {
        return true;
    }

    /** Whether each call or SMS to a poster first asks the server's rate limit (echelon) for the ad. */
    public boolean isEchelonEnabled() {
        return false;
    }

    /** The rate limit's service name that echelon requests carry. */
    public String getEchelonConfig() {
        return "r2s";
    }

    /** Whether an ad's poster contact name stands in for a poster without a display name. */
    public boolean isPosterContactNameEnabled() {
        return false;
    }

    /** Whether deleting an ad may notify the buyers who contacted its poster. */
    public boolean isNotifyBuyersOnDeleteEnabled() {
        return false;
    }

    /** The host of the PayFlow gateway that takes card payments of feature orders. */
    public String getPayFlowHost() {
        return "payflowpro.paypal.com";
    }

    // used by the start

    /** Deferred deep links from Facebook's app-links service: off, the service is not used. */
    public DeepLinkParams getDeepLinkParams() {
        return new DeepLinkParams();
    }

    /** Whether an install's campaign referrer goes to Google Analytics' campaign receiver. */
    public boolean isCampaignTrackingEnabled() {
        return true;
    }

    public boolean isFacebookDeepLinkEnabled() {
        return false;
    }

    public boolean isRadialSearchEnabled() {
        return false;
    }

    public com.ebay.app.radialSearch.RadialSearchConfig getRadialSearchConfig() {
        return new com.ebay.app.radialSearch.RadialSearchConfig(getRadialSearchRepository());
    }

    public com.ebay.app.radialSearch.RadialSearchRepository getRadialSearchRepository() {
        return new com.ebay.app.radialSearch.RadialSearchRepository();
    }

    public com.ebay.app.userAccount.login.LoginProvider getLoginProvider() {
        return new com.ebay.app.userAccount.login.LoginProvider();
    }

    public boolean allowSearchRedirect() {
        return true;
    }

    /** Whether the chosen search location is kept as an object too (not only its id). */
    public boolean shouldStoreSearchLocation() {
        return true;
    }

    /** The P2P payments switch and fees. */
    public com.ebay.app.p2p.config.AppComponent getP2pPaymentConfig() {
        return com.ebay.app.p2p.config.AppComponent.getInstance();
    }

    /** The P2P payment fees the amount and invoice screens show. */
    public com.ebay.app.p2p.config.AppComponent getP2pPaymentSettings() {
        return getP2pPaymentConfig();
    }

    public com.ebay.app.p2p.config.P2pUrlProvider getP2pUrlProvider() {
        return new com.ebay.app.p2p.config.P2pUrlProvider();
    }

    public com.ebay.app.p2p.config.P2pPaymentsConfig getP2pPaymentsConfig() {
        return new com.ebay.app.p2p.config.P2pPaymentsConfig();
    }

    public String getPaymentProvider() {
        return "paypal";
    }

    public TooltipConfig getTooltipConfig() {
        return TooltipConfig.getInstance();
    }

    public WelcomeConfig getWelcomeConfig() {
        return new WelcomeConfig();
    }

    public boolean isLocationTypeDistanceEnabled() {
        return false;
    }

    public com.ebay.app.searching.location.LocationTypeResolver getLocationTypeResolver() {
        return new com.ebay.app.searching.location.LocationTypeResolver();
    }

    /** The attribute whose values a category's landing screen offers as its top brands; null for none. */
    public String getTopBrandsAttribute() {
        return null;
    }

    /** Whether the browse header's "change location" opens the location suggestions (else the location tree). */
    public boolean isLocationSuggestionEnabled() {
        return false;
    }

    /** Whether a shown location header sets the search distance it is tracked with. */
    public boolean isLocationTrackingEnabled() {
        return false;
    }

    /** Whether recent locations show the search distance they were used with. */
    public boolean isLocationDistanceEnabled() {
        return false;
    }

    /** Whether the user can search "near me" (by the device's location) instead of the tree. */
    public boolean supportsNearbyLocation() {
        return false;
    }

    public String getPromoCategoryId() {
        return null;
    }

    public Set<String> getSunsetCategoryIds() {
        return Collections.emptySet();
    }

    public String getSunsetLearnMoreUrl(String categoryId, java.util.Locale locale) {
        return null;
    }

    public static AppConfig getConfig() {
        return getInstance();
    }

    /** The name of the feature that is the fee for listing an ad. */
    public String getListingFeeName() {
        return getDefaultFeatureSetting();
    }

    public com.ebay.app.featurePurchase.FeaturePurchaseFlow purchaseFrom(android.app.Activity activity) {
        return new com.ebay.app.featurePurchase.FeaturePurchaseFlow(activity);
    }

    public AdStatusConfig getAdStatusConfig() {
        return new AdStatusConfig();
    }

    public com.ebay.app.trackers.AdActionTracker getAdActionTracker() {
        return new com.ebay.app.trackers.AdActionTracker();
    }

    public com.ebay.app.common.adDetails.views.AdVisibilityChecker getAdVisibilityChecker() {
        return new com.ebay.app.common.adDetails.views.AdVisibilityChecker();
    }

    public com.ebay.app.common.adDetails.AdDetailsLayoutProvider getLayoutProvider() {
        return new com.ebay.app.common.adDetails.AdDetailsLayoutProvider();
    }

    /** How the ads' paid features show, by display: the listing types (feature groups) that get it; none here. */
    public Map<com.ebay.app.featurePurchase.FeatureConstants.FeatureDisplay, List<String>> getFeatureDisplayConfig() {
        return Collections.emptyMap();
    }

    /** The category whose featured ads show their highlights as bullet points; none here. */
    public String getBulletPointsCategoryId() {
        return null;
    }

    /** Whether deleting an ad asks why. */
    public boolean isDeleteReasonEnabled() {
        return false;
    }

    public boolean shouldAddTaxesToOrderTotal() {
        return true;
    }

    /** Whether the search distance is sent as one of the site's distance ids. */
    public boolean shouldUseRadiusDistanceIds() {
        return false;
    }

    public boolean isSearchDistanceEnabled() {
        return false;
    }

    public String getDefaultSearchDistance() {
        return "0";
    }

    /** The geohash precisions the map groups ads at, by zoom option. */
    public java.util.List<Integer> getMapZoomGeohashOptions() {
        return java.util.Arrays.asList(4, 5, 6);
    }

    public com.ebay.app.featurePurchase.FeaturePurchaseFlow createPurchaseFlow(android.app.Activity activity) {
        return purchaseFrom(activity);
    }

    /** What submits an order a modal screen makes: the purchase flow. */
    public com.ebay.app.featurePurchase.FeaturePurchaseFlow getFeatureOrderHandler(android.app.Activity activity) {
        return purchaseFrom(activity);
    }

    /** Whether My Ads offers paid features (the checkout bar). */
    public boolean isMyAdsPromoteEnabled() {
        return true;
    }

    /** Whether the features of one name (e.g. bump-ups of several durations) share one row with options. */
    public boolean isFeatureGroupingEnabled() {
        return true;
    }

    /** Whether an order is reviewed (taxes and total of the billing address) before it is placed. */
    /** A switch of the feature purchase: the order review's promo code shows while it is on. */
    public interface FeatureToggle {
        boolean isEnabled();
    }

    public FeatureToggle getFeaturePurchaseToggle() {
        return () -> true;
    }

    /** Whether an ad waiting for review gets the performance sheet's tip that says so. */
    public boolean isPendingAdTipEnabled() {
        return true;
    }

    /** The category tree's root: its ads get no photo tips. */
    public String getRootCategoryId() {
        return com.ebay.app.events.categories.CategoryRepository.getRootCategoryId();
    }

    public boolean isOrderReviewEnabled() {
        return true;
    }

    /** Whether a card payment needs the billing address. */
    public boolean isBillingAddressEnabled() {
        return true;
    }

    /** Whether orders can be paid with a wallet (none here: a card through PayFlow). */
    public boolean isWalletPaymentEnabled() {
        return false;
    }

    /** How a payment method shows: its card's picture and its name. */
    public com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo getPaymentMethodDisplayInfo(com.ebay.app.featurePurchase.models.PaymentMethod paymentMethod) {
        return new com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo(paymentMethod.mCardDrawableResource, paymentMethod.getId());
    }

    /** Whether features are sold as value packages (a single feature then shows its group's name). */
    public boolean isValuePackageEnabled() {
        return false;
    }

    /** Whether My Ads reloads the user's ads each time it opens. */
    public boolean shouldForceRefreshMyAds() {
        return true;
    }

    public String getDefaultCategoryId() {
        return com.ebay.app.events.categories.CategoryRepository.getDefaultCategoryId();
    }

    /** The API name of the listing fee, the feature an order holds when nothing else is bought. */
    public String getDefaultFeatureSetting() {
        return "AD_LISTING_FEE";
    }

    /** The chat's menu offers to delete the conversation. */
    public boolean isConversationDeleteEnabled() {
        return true;
    }

    /** The chat's menu offers to report the conversation. */
    public boolean isConversationReportEnabled() {
        return true;
    }

    /** A report is confirmed first, and the reported chat takes no more messages. */
    public boolean isReportConfirmationEnabled() {
        return true;
    }

    /** The inbox's conversations can be selected (to delete them). */
    public boolean isMessagingEnabled() {
        return true;
    }
}
