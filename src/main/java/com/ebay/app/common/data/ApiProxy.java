/*
 * Builds Retrofit Call objects for each backend operation. For each one it picks the CAPI or PAPI
 * service from the matching ApiConfig selector and converts domain objects into raw request bodies
 * where needed. It then wraps the service call in a CapiCall or PapiCall with a mapper that turns
 * the raw response into a domain object. The selector is read on each call, so a config that
 * changes redirects later calls, and services are requested from the providers on each call as
 * well. Some operations support only CAPI and throw when another backend is selected.
 */
package com.ebay.app.common.data;

import com.ebay.app.common.categories.CapiCategoryMapper;
import com.ebay.app.common.categories.PapiCategoryMapper;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.CapiLocationMapper;
import com.ebay.app.common.location.PapiLocationMapper;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.mapping.AdToRawAdMapper;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.mapping.CapiAdMapper;
import com.ebay.app.common.models.mapping.PapiAdListMapper;
import com.ebay.app.common.models.mapping.PapiAdMapper;
import com.ebay.app.common.models.mapping.VoidMapper;
import com.ebay.app.common.models.raw.RawPapiAdCountIncrementRequest;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.DeviceIdProvider;
import com.ebay.app.common.networking.PapiService;
import com.ebay.app.common.networking.PapiServiceProvider;
import com.ebay.app.common.notifications.mapping.NotificationRequestMapper;
import com.ebay.app.common.notifications.models.Notification;
import com.ebay.app.common.notifications.models.NotificationSubscriptionRequest;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.models.SearchSuggestions;
import com.ebay.app.search.models.mapping.CapiSavedSearchListMapper;
import com.ebay.app.search.models.mapping.CapiSavedSearchMapper;
import com.ebay.app.search.models.mapping.CapiSearchSuggestionsMapper;
import com.ebay.app.search.models.mapping.PapiSavedSearchListMapper;
import com.ebay.app.search.models.mapping.PapiSavedSearchMapper;
import com.ebay.app.search.models.mapping.PapiSearchSuggestionsMapper;
import com.ebay.app.search.models.mapping.SavedSearchToRawSavedSearchMapper;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.mapping.CapiUserAuthenticationMapper;
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper;
import com.ebay.app.userAccount.models.mapping.PapiUserAuthenticationMapper;
import com.ebay.app.userAccount.models.mapping.PapiUserProfileMapper;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;

/**
 * Provides access to all CAPI/PAPI endpoints, manages which API is used for which endpoint and handles
 * the mapping to provide endpoints+parsing that returns consistent domain objects for all APIs.
 * <p/>
 * When implementing a new endpoint the developer should provide an API and a set of API mappers to
 * map the API specific response to the domain object that is used in the app. The API and the
 * corresponding transformations can be switched over at any time allowing the migration from one API
 * to the other.
 */
public class ApiProxy implements com.ebay.app.events.api.ApiProxyInterface {
    /**
     * The providers are stored, not the services; capiService() and papiService() ask them for a
     * service each time one is needed.
     */
    private final CapiServiceProvider capiServices;
    private final PapiServiceProvider papiServices;
    /**
     * Shared by postAd, updateUserAd2 and postUserAd2 to turn a domain Ad into the raw body for
     * whichever backend is selected.
     */
    private final AdToRawAdMapper adToRawAdMapper;
    /**
     * Used by createSavedSearch2 to build the CAPI or PAPI raw body from a domain SavedSearch.
     */
    private final SavedSearchToRawSavedSearchMapper savedSearchToRawSavedSearchMapper;
    private final ApiConfig apiConfig;

    public ApiProxy(CapiServiceProvider capiServices,
                    PapiServiceProvider papiServices,
                    AdToRawAdMapper adToRawAdMapper,
                    SavedSearchToRawSavedSearchMapper savedSearchToRawSavedSearchMapper,
                    ApiConfig apiConfig) {
        this.capiServices = capiServices;
        this.papiServices = papiServices;
        this.adToRawAdMapper = adToRawAdMapper;
        this.savedSearchToRawSavedSearchMapper = savedSearchToRawSavedSearchMapper;
        this.apiConfig = apiConfig;
    }

    /**
     * Default wiring with fresh providers and mappers and the ApiConfig from AppConfig. The
     * five-argument constructor accepts each dependency directly so substitutes can be supplied.
     */
    public ApiProxy() {
        this(new CapiServiceProvider(),
                new PapiServiceProvider(),
                new AdToRawAdMapper(),
                new SavedSearchToRawSavedSearchMapper(),
                ApiConfig.getCurrent());
    }

    /**
     * Both backends receive the etag the same way, and the mapper chosen alongside the service
     * turns the raw response into a Category.
     */
    public Call<Category> getCategoryTree(@Header("If-None-Match") String etag) {
        return apiConfig.categoriesApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getCategories(etag), new CapiCategoryMapper())
                : new PapiCall<>(papiService().getCategories(etag), new PapiCategoryMapper());
    }

    public Call<Location> getLocationTree(@Header("If-None-Match") String etag) {
        return apiConfig.locationsApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getLocations(etag), new CapiLocationMapper())
                : new PapiCall<>(papiService().getLocations(etag), new PapiLocationMapper());
    }

    /**
     * The Ad is converted before the Call exists, so this mapping runs on the calling thread even
     * if the call is never executed.
     */
    public Call<Ad> postAd(@Body Ad ad) {
        if (apiConfig.postAdApiType() == ApiConfig.ApiType.CAPI) {
            RawCapiAd request = adToRawAdMapper.getRawCapiAd(ad);
            return new CapiCall<>(capiService().postAd(request), new CapiAdMapper());

        } else {
            RawPapiAd request = adToRawAdMapper.getRawPapiAd(ad);
            return new PapiCall<>(papiService().postAd(request), new PapiAdMapper());
        }
    }

    /**
     * The username is forwarded only on CAPI, where adId is a separate argument. The email is used
     * only on PAPI, where it and adId are folded into the raw body.
     */
    public Call<Ad> updateUserAd2(String username, String email, String adId, Ad ad) {
        if (apiConfig.postAdApiType() == ApiConfig.ApiType.CAPI) {
            RawCapiAd request = adToRawAdMapper.getRawCapiAd(ad);

            return new CapiCall<>(capiService().updateUserAd(username, adId, request), new CapiAdMapper());
        } else {
            RawPapiAd request = adToRawAdMapper.getRawPapiAd(ad, email, adId);
            return new PapiCall<>(papiService().updateUserAd(request), new PapiAdMapper());
        }
    }

    /**
     * This uses the same postAdApiType selector as postAd. On PAPI the ad's own id goes into the
     * body, and the request goes to the same postAd endpoint that postAd uses.
     */
    public Call<Ad> postUserAd2(String username, String email, Ad ad) {
        if (apiConfig.postAdApiType() == ApiConfig.ApiType.CAPI) {
            RawCapiAd request = adToRawAdMapper.getRawCapiAd(ad);
            return new CapiCall<>(capiService().postUserAd(username, request), new CapiAdMapper());

        } else {
            RawPapiAd request = adToRawAdMapper.getRawPapiAd(ad, email, ad.getId());
            return new PapiCall<>(papiService().postAd(request), new PapiAdMapper());
        }
    }

    /**
     * Only CAPI is supported here. With PAPI selected, the method throws IllegalStateException
     * immediately instead of returning a Call.
     */
    public Call<AdList> getUserAds2(String username, int pageNumber) {
        if (apiConfig.userAdsApiType() == ApiConfig.ApiType.CAPI) {
            return new CapiCall<>(capiService().getUserAds(username, pageNumber), new CapiAdListMapper());
        } else {
            throw new IllegalStateException("getUserAds() has not yet been migrated to PAPI");
        }
    }

    public Call<Ad> getAdDetails2(Ad ad, String withPersonalFields) {
        if (apiConfig.adDetailsApiType() == ApiConfig.ApiType.CAPI) {
            // Each call gets its own mapper because setRequestAd gives the mapper per-request
            // state holding the requested Ad.
            CapiAdMapper mapper = new CapiAdMapper();
            mapper.setRequestAd(ad);
            return new CapiCall<>(capiService().getAdDetails(ad.getId(), withPersonalFields), mapper);
        } else  {
            throw new IllegalStateException("getAdDetails() has not yet been migrated to PAPI");
        }
    }

    /**
     * Like getAdDetails2, this is CAPI-only and uses a per-call mapper carrying the requested Ad;
     * it additionally forwards the access token.
     */
    public Call<Ad> getUserAdDetails2(String accessToken, Ad ad) {
        if (apiConfig.userAdDetailsApiType() == ApiConfig.ApiType.CAPI) {
            CapiAdMapper mapper = new CapiAdMapper();
            mapper.setRequestAd(ad);
            return new CapiCall<>(capiService().getUserAdDetails(accessToken, ad.getId()), mapper);
        } else  {
            throw new IllegalStateException("getUserAdDetails() has not yet been migrated to PAPI");
        }
    }

    public Call<AdList> search2(Map<String, String> searchParams, int pageNumber, int pageSize) {
        return new CapiCall<>(papiServices.getService().search(searchParams, pageNumber, pageSize), new PapiAdListMapper());
    }

    @Override
    public Call<AdList> getSimilarAds(String adId) {
        // No selector is consulted, so this always goes to CAPI.
        return new CapiCall<>(capiService().getSimilarAds(adId), new CapiAdListMapper());
    }

    public Call<AdList> searchAds2(Map<String, String> searchParams, boolean cross, int pageNumber, int pageSize) {
        return apiConfig.searchAdsApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().searchAds(searchParams, cross, pageNumber, pageSize), new CapiAdListMapper()) :
                new PapiCall<>(papiService().searchAds(searchParams, cross, pageNumber, pageSize), new PapiAdListMapper());
    }

    /**
     * Credentials and device id are forwarded unchanged. isTrusted is a boxed Boolean and passes
     * through as is, null included.
     */
    public Call<UserAuthentication> authenticateUser2(String username, String password, String deviceId, Boolean isTrusted) {
        return apiConfig.authenticationApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().authenticateUser(username, password, deviceId, isTrusted), new CapiUserAuthenticationMapper()) :
                new PapiCall<>(papiService().authenticateUser(username, password, deviceId, isTrusted), new PapiUserAuthenticationMapper());
    }

    /**
     * Only CAPI is implemented, and any other selection throws RuntimeException. One mapper
     * instance both builds the raw request body and maps the response, so it is created once and
     * used for both.
     */
    public Call<NotificationSubscriptionRequest> subscribeToNotifications2(List<Notification> subscriptions) {
        if (apiConfig.subscribeApiType() != ApiConfig.ApiType.CAPI)
            throw new RuntimeException("Not yet implemented");

        NotificationSubscriptionRequest capiSubscriptions = new NotificationSubscriptionRequest(subscriptions);
        NotificationRequestMapper subscribeCallMapper = new NotificationRequestMapper();

        return new CapiCall<>(
                capiService().subscribeToNotifications(subscribeCallMapper.toRawRequest(capiSubscriptions)),
                subscribeCallMapper);
    }

    public Call<NotificationSubscriptionRequest> unsubscribeFromNotifications2(List<Notification> subscriptions) {
        if (apiConfig.unsubscribeApiType() != ApiConfig.ApiType.CAPI)
            throw new RuntimeException("Not yet implemented");

        NotificationSubscriptionRequest capiSubscriptions = new NotificationSubscriptionRequest(subscriptions);
        NotificationRequestMapper subscriptionToCapiSubscription = new NotificationRequestMapper();
        // Unsubscribe also sends this device's id, which subscribe does not pass separately. A new
        // DeviceIdProvider is created on each call.
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider();

        return new CapiCall<>(
                capiService().unsubscribeFromNotifications(deviceIdProvider.getDeviceId(), subscriptionToCapiSubscription.toRawRequest(capiSubscriptions)),
                subscriptionToCapiSubscription);
    }

    /**
     * This pages by limit and offset, whereas getAllSavedSearchesSansUsername pages by page number
     * and size and takes no username.
     */
    public Call<SavedSearchList> getAllSavedSearches2(String username, int limit, int offset) {
        return apiConfig.savedSearchApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getAllSavedSearches(username, limit, offset), new CapiSavedSearchListMapper()) :
                new PapiCall<>(papiService().getAllSavedSearches(username, limit, offset), new PapiSavedSearchListMapper());
    }

    public Call<SavedSearchList> getAllSavedSearchesSansUsername(int pageNumber, int pageSize) {
        return apiConfig.savedSearchApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getAllSavedSearchesSansUsernameInPath(pageNumber, pageSize), new CapiSavedSearchListMapper()) :
                new PapiCall<>(papiService().getAllSavedSearchesSansUsernameInPath(pageNumber, pageSize), new PapiSavedSearchListMapper());
    }

    /**
     * Converts the search with the injected mapper for the selected backend, then maps the
     * response back to a single SavedSearch.
     */
    public Call<SavedSearch> createSavedSearch2(SavedSearch savedSearch) {
        if (apiConfig.savedSearchApiType() == ApiConfig.ApiType.CAPI) {
            RawCapiSavedSearch request = savedSearchToRawSavedSearchMapper.getRawCapiSavedSearch(savedSearch);
            return new CapiCall<>(capiService().createSavedSearch(request), new CapiSavedSearchMapper());

        } else {
            RawPapiSavedSearch request = savedSearchToRawSavedSearchMapper.getRawPapiSavedSearch(savedSearch);
            return new PapiCall<>(papiService().createSavedSearch(request), new PapiSavedSearchMapper());
        }
    }

    /**
     * The return type is Call<Void>, and both branches use VoidMapper.
     */
    public Call<Void> deleteSavedSearch2(String id) {
        return apiConfig.savedSearchApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().deleteSavedSearch(id), new VoidMapper()) :
                new PapiCall<>(papiService().deleteSavedSearch(id), new VoidMapper());
    }

    /** Registers a new user with the profile's display name; the server then sends the activation email. */
    public Call<com.ebay.app.userAccount.register.models.UserRegistration> registerNewUser2(String email, String password, UserProfile profile) {
        // This always uses CAPI. Only the display name is copied from the profile into the raw
        // profile, so no other UserProfile field is sent.
        com.ebay.app.userAccount.models.raw.RawCapiUserProfile rawProfile = new com.ebay.app.userAccount.models.raw.RawCapiUserProfile();
        rawProfile.mDisplayName = profile.getDisplayName();
        return new CapiCall<>(capiService().registerNewUser(new com.ebay.app.userAccount.register.models.RawUserRegistrationRequestBody(email, password, rawProfile)),
                new com.ebay.app.userAccount.models.mapping.CapiUserRegistrationMapper());
    }

    public Call<UserProfile> getUserProfile2(String accessToken) {
        // On PAPI the access token is not passed, because getMyProfile takes no arguments.
        return apiConfig.userProfileApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getUserProfile(accessToken), new CapiUserProfileMapper()) :
                new PapiCall<>(papiService().getMyProfile(), new PapiUserProfileMapper());
    }

    /**
     * Bypasses userProfileApiType and always uses CAPI, whatever the selector returns.
     */
    public Call<UserProfile> getCapiUserProfile(String accessToken) {
        return new CapiCall<>(capiService().getUserProfile(accessToken), new CapiUserProfileMapper());
    }

    /**
     * The three trailing parameters are forwarded positionally to either backend, so their order
     * must match both service signatures.
     */
    public Call<SearchSuggestions> getSearchSuggestions2(int limit, Boolean params2, String params3, String params4) {
        return apiConfig.searchSuggestionsApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getSearchSuggestions(limit, params2, params3, params4), new CapiSearchSuggestionsMapper()) :
                new PapiCall<>(papiService().getSearchSuggestions(limit, params2, params3, params4), new PapiSearchSuggestionsMapper());
    }

    /**
     * Increments the counter of an ad
     * @param permanentCookieId The permanent cookie to use
     * @param sessionCookieId The session cookie to use
     * @param adId The id of the ad to track the stats on
     */
    public Call<Void> incrementAdCounter2(String permanentCookieId, String sessionCookieId, String adId, String usingPapi) {
        // On CAPI all four strings are forwarded. On PAPI, permanentCookieId is parsed as an
        // AdCounterType constant name through valueOf, which throws IllegalArgumentException for
        // an unknown name and NullPointerException for null. Only sessionCookieId and the built
        // request are sent, so adId and usingPapi are not.
        return apiConfig.counterApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().incrementAdCounter(permanentCookieId, sessionCookieId, adId, usingPapi), new VoidMapper()) :
                new PapiCall<>(papiService().incrementAdCounter(sessionCookieId, RawPapiAdCountIncrementRequest.getInstance(null, AdCounterType.valueOf(permanentCookieId), AppConfig.getInstance())), new VoidMapper());
    }

    /**
     * Increments a counter
     * @param adId The id of the ad to track the stats on
     * @param permanentCookieId The permanent cookie to use
     */
    public Call<Void> incrementCounter2(String adId, String permanentCookieId) {
        // Both backends receive adId and permanentCookieId in the same order.
        return apiConfig.counterApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().incrementCounter(adId, permanentCookieId), new VoidMapper()) :
                new PapiCall<>(papiService().incrementCounter(adId, permanentCookieId), new VoidMapper());
    }

    /**
     * Get category histogram
     * @param searchParams Search parameters
     */
    public Call<AdList> getCategoriesHistogram2(Map<String, String> searchParams) {
        // The histogram, user ad count and newest-ad lookups all share statisticsApiType, so
        // switching it moves all three together. Each result is an AdList produced by the selected
        // backend's list mapper.
        return apiConfig.statisticsApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getCategoriesHistogram(searchParams), new CapiAdListMapper()):
                new PapiCall<>(papiService().getCategoriesHistogram(searchParams), new PapiAdListMapper());
    }

    /**
     * Get the ad count of a user
     */
    public Call<AdList> getUsersAdCount2(String authToken) {
        // The auth token is forwarded unchanged to whichever backend the statistics selector
        // picks.
        return apiConfig.statisticsApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getUsersAdCount(authToken), new CapiAdListMapper()):
                new PapiCall<>(papiService().getUsersAdCount(authToken), new PapiAdListMapper());

    }

    /**
     * Get the newest Ad in your search
     */
    public Call<AdList> getNewestAdInSearch2(Map<String, String> searchParams) {
        return apiConfig.statisticsApiType() == ApiConfig.ApiType.CAPI ?
                new CapiCall<>(capiService().getNewestAdInSearch(searchParams), new CapiAdListMapper()):
                new PapiCall<>(papiService().getNewestAdInSearch(searchParams), new PapiAdListMapper());
    }

    /**
     * This does not cache the service here; whatever the provider returns at the moment of each
     * call is used.
     */
    private CapiService capiService() {
        return capiServices.getService();
    }

    private PapiService papiService() {
        return papiServices.getService();
    }
}
