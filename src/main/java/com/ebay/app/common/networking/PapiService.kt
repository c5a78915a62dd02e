package com.ebay.app.common.networking

import com.ebay.app.adDetailsAttributes.models.CategoryAttributeGrouping
import com.ebay.app.common.categories.models.RawPapiCategoryList
import com.ebay.app.common.models.VehicleRegistrationLookupInfo
import com.ebay.app.common.models.VehicleValuation
import com.ebay.app.common.models.ad.raw.RawPapiAd
import com.ebay.app.common.models.raw.RawPapiAdCountIncrementRequest
import com.ebay.app.common.models.raw.RawPapiAdList
import com.ebay.app.common.models.raw.RawPapiAdmarktPlaAds
import com.ebay.app.common.models.raw.RawPapiGdprAcceptAllResponse
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList
import com.ebay.app.common.networking.papiDataModels.PapiCategory
import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.ebay.app.common.startup.models.raw.RawSplashCampaignAd
import com.ebay.app.notificationCenter.models.MarkAsReadBody
import com.ebay.app.notificationCenter.models.NotificationList
import com.ebay.app.postAd.models.PriceAnalysisResults
import com.ebay.app.postAd.models.VehicleTrimOptions
import com.ebay.app.search.map.models.MapHistogram
import com.ebay.app.search.models.RawPapiSavedSearch
import com.ebay.app.search.models.RawPapiSavedSearchList
import com.ebay.app.search.models.RawPapiSearchSuggestions
import com.ebay.app.userAccount.models.EcgAuthToken
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivation
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationRequest
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationResponse
import com.ebay.app.userAccount.models.raw.RawStructuredMessageList
import com.ebay.app.userAccount.models.raw.RawUserRatingsSummary
import com.ebay.app.userRatings.models.raw.RawFeedbackOption
import com.ebay.app.userRatings.models.raw.RawReviewEligibility
import com.ebay.app.userRatings.models.raw.RawReviewsList
import com.ebay.app.userRatings.models.raw.RawSubmittedReview
import com.ebay.app.userRatings.models.requestBodies.ReviewBody
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PapiService {

    @Deprecated("")
    companion object {}

    /**
     * Authenticate a user.
     */
    @FormUrlEncoded
    @POST("users/login")
    fun authenticateUser(@Field("username") userName: String,
                         @Field("password") password: String,
                         @Field("rel") token: String?,
                         @Field("socialAutoRegistration") social: Boolean?): Call<RawPapiUserAuthentication>

    /**
     * Activate a user after they've created an account.
     */
    @POST("users/actions/activate")
    fun activateNewUserIgnoreResult(@Body activationParams: RawPapiAccountActivation): Call<Void>

    /**
     * This hits the same endpoint as activateNewUserIgnoreResult but parses the response body. Use
     * that method when the body is not needed, because Call<Void> discards it.
     */
    @POST("users/actions/activate")
    fun activateUser(@Body activationParams: RawPapiAccountActivation): Call<RawPapiAccountActivation>

    /**
     * The _in=id query is fixed in the relative URL and is sent on every call. Both path values
     * are URL-encoded by Retrofit before they are inserted.
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    fun addAdToUsersFavorites(
        @Path("username") username: String,
        @Path("adId") adId: String
    ): Call<Void>

    /**
     * Returns the created saved search as parsed from the response body. deleteSavedSearch takes
     * the id of such a search as its alertId.
     */
    @POST("alerts")
    fun createSavedSearch(@Body body: RawPapiSavedSearch): Call<RawPapiSavedSearch>

    /**
     * Delete an ad from users favorites
     */
    @DELETE("users/{username}/watchlist/{adId}")
    fun deleteAdFromUsersFavorites(
        @Path("username") username: String,
        @Path("adId") adId: String
    ): Call<Void>

    /**
     * Delete the current draft from the server.
     */
    @DELETE("draftAd")
    fun deleteDraft(): Call<Void>

    /**
     * Delete notification with given notification id
     *
     * @param id id of the notification
     */
    @DELETE("notificationCenter/{id}")
    fun deleteNotification(@Path("id") id: String): Completable
    /**
     * Only the HTTP status matters here, because Call<Void> discards any body.
     */
    @DELETE("alerts/{alertId}")
    fun deleteSavedSearch(@Path("alertId") alertId: String): Call<Void>

    /**
     * Exchange an auth token for an OAuth authentication
     */
    @POST("token/oauth2")
    fun exchangeToken(@Body tokenBody: EcgAuthToken): Single<OauthAuthentication>

    /**
     * locationId, categoryId, pageNum and pageSize are always sent. channelId and keywords are
     * sent only when they are non-null.
     */
    @GET("admarkt/plaSearch")
    fun getAdmarktPlaAds(
            @Query("locationId") locationId: Int,
            @Query("categoryId") categoryId: Int,
            @Query("channelId") channelId: Int?,
            @Query("keywords") keywords: String?,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int): Single<RawPapiAdmarktPlaAds>

    /**
     * Get all saved searches for a user
     */
    @GET("users/{username}/alerts")
    fun getAllSavedSearches(@Path("username") username: String,
                            @Query("page") page: Int,
                            @Query("size") size: Int): Call<RawPapiSavedSearchList>

    /**
     * Same paging as getAllSavedSearches. No user is named in the path, so no argument here
     * selects whose searches are returned.
     */
    @GET("alerts")
    fun getAllSavedSearchesSansUsernameInPath(
            @Query("page") page: Int,
            @Query("size") size: Int): Call<RawPapiSavedSearchList>

    /**
     * Get canned messages for the selected Category/Role. If cannedMessageId is passed
     * then the canned message replies will be fetched. If price is passed then the canned message
     * offers will be fetched
     */
    @GET("structuredMessages/{categoryId}/{role}")
    fun getCannedMessages(@Path("categoryId") categoryId: String,
                          @Path("role") role: String,
                          @Query("id") cannedMessageId: Int?,
                          @Query("price") price: Int?): Call<RawStructuredMessageList>

    /**
     * Get all categories
     *
     * @param eTag value sent as If-None-Match
     */
    @GET("categories")
    fun getCategories(@Header("If-None-Match") eTag: String): Call<PapiCategory>

    /**
     * Compute the category histogram for a search.
     */
    @GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
    fun getCategoriesHistogram(@QueryMap searchOptions: Map<String, String>): Call<RawPapiAdList>

    /**
     * Takes no arguments, so every call requests the same grouping.
     */
    @GET("categoryAttributeGrouping")
    fun getCategoryAttributeGrouping(): Single<CategoryAttributeGrouping>

    /**
     * Get category suggestions for an ad title.
     *
     * @param query the ad title
     */
    @GET("suggestedCategories")
    fun getCategorySuggestions(@Query("title") query: String): Single<RawPapiCategoryList>

    /**
     * Get the user draft as an RawPapiAd from the server.
     */
    @GET("draftAd")
    fun getDraft(): Call<RawPapiAd>

    /**
     * Fetch the GDPR accept-all consent response.
     */
    @GET("gdprConsent/acceptAll")
    fun getGdprAcceptAll(): Single<RawPapiGdprAcceptAllResponse>

    // Same as getCannedMessages but without the role
    @GET("structuredMessages/{categoryId}")
    fun getInitialCannedMessages(@Path("categoryId") categoryId: String, @Query("price") price: Int?): Call<RawStructuredMessageList>

    /**
     * Get all locations
     *
     * @param eTag value sent as If-None-Match
     */
    @GET("locations")
    fun getLocations(@Header("If-None-Match") eTag: String): Call<PapiLocation>

    /**
     * Query mapHistogram
     */
    @GET("mapHistogram")
    fun getMapHistogram(@Query("markerGeohashPrecision") geohashPrecision: Int,
                        @Query("categoryId") categoryId: Int,
                        @Query("keywords") keywords: String?,
                        @Query("topRight") topRight: String,
                        @Query("bottomLeft") bottomLeft: String): Call<MapHistogram>

    /**
     * Retrieve user information for "me" that is the current logged in user.
     */
    @GET("users/myProfile")
    fun getMyProfile(): Call<RawPapiUserProfile>

    /**
     * The fixed query asks for page 0 with size 1 and only the id field, so this returns at most
     * one ad carrying just its id. Top ads are excluded so a promoted ad cannot take that single
     * slot. Entries in searchOptions are added to the fixed query rather than replacing it, so a
     * page or size key in the map would be sent twice.
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    fun getNewestAdInSearch(@QueryMap searchOptions: Map<String, String>): Call<RawPapiAdList>

    /**
     * Get notifications for the current user
     *
     * @param limit                      number of notifications to fetch
     * @param lastSeenNotificationId     id of the last notification already fetched
     * @return NotificationList
     */
    @GET("notificationCenter")
    fun getNotifications(
            @Query("limit") limit: Int,
            @Query("lastSeenNotificationId") lastSeenNotificationId: String?)
    :
            Single<NotificationList>

    /**
     * Every parameter is nullable, and only the non-null ones reach the query string. With all
     * arguments null the request has no query at all.
     */
    @GET("priceAnalysis")
    fun getPostPriceAnalysis(
            @Query("make") make: String?,
            @Query("model") model: String?,
            @Query("year") year: Int?,
            @Query("vin") vin: String?,
            @Query("kilometers") kilometers: Int?,
            @Query("trim") trim: String?,
            @Query("latitude") latitude: Double?,
            @Query("longitude") longitude: Double?,
            @Query("postcode") postcode: String?,
            @Query("locationId") locationId: Int?): Single<PriceAnalysisResults>

    /**
     * Retrieve the rating feedback options.
     */
    @GET("reviews/feedbackOptions")
    fun getRatingFeedbackOptions(): Single<List<RawFeedbackOption>>

    /**
     * Check whether the reviewer is eligible to review the given listing.
     */
    @GET("reviews/users/{reviewerId}/eligibility")
    fun getReviewEligibility(@Path("reviewerId") reviewerId: String, @Query("conversationId") conversationId: String,
                             @Query("listingId") listingId: String, @Query("revieweeId") revieweeId: String)
    : Single<RawReviewEligibility>

    /**
     * Get the list of search suggestions and/or category suggestions.
     */
    @GET("suggestions/ads")
    fun getSearchSuggestions(@Query("size") size: Int,
                             @Query("provideCategories") provideCategories: Boolean?,
                             @Query("categoryId") categoryId: String,
                             @Query("q") searchQuery: String): Call<RawPapiSearchSuggestions>

    /**
     * The default null for locationId lets Kotlin callers omit it. With null the parameter is not
     * sent, so the request carries only the screen height and width.
     */
    @GET("ctm/splash")
    fun getSplashCampaignAds(
            @Query("height") screenHeight: Int,
            @Query("width") screenWidth: Int,
            @Query("locationId") locationId: Int? = null)
    : Single<List<RawSplashCampaignAd>>

    /**
     * Retrieve user profile for a specific user
     */
    @GET("users/{userId}/profile")
    fun getUserProfile(@Path("userId") userId: String): Call<RawPapiUserProfile>

    /**
     * Retrieve user ratings summary for the given user
     */
    @GET("reviews/users/{revieweeId}/detailsummary")
    fun getUserRatingDetailsSummary(@Path("revieweeId") userId: String)
    : Single<RawUserRatingsSummary>

    /**
     * Retrieve reviews for given revieweeId
     */
    @GET("reviews/users/{revieweeId}/all")
    fun getUserReviews(@Path("revieweeId") revieweeId: String,
                                @Query("last_seen_review_Id") lastSeenReviewId: String?,
                                @Query("page_size") pageSize: Int)
    : Single<RawReviewsList>

    /**
     * Get user submitted reviews
     */
    @GET("reviews/users/{reviewerId}")
    fun getUserSubmittedReview(@Path("reviewerId") reviewerId: String,
                               @Query("revieweeId") revieweeId: String,
                               @Query("listingId") listingId: String)
    : Single<RawSubmittedReview>

    /**
     * Only the id field is requested, which keeps the list small. The single user id goes out
     * under the plural key userIds.
     */
    @GET("ads?_in=id")
    fun getUsersAdCount(@Query("userIds") userId: String): Call<RawPapiAdList>

    /**
     * Get users favorites, list of the full ads.
     * The `_in` field lists the ad fields to return, including `ad-type` and `attributes`.
     */
    @GET("users/{username}/watchlist?_in=title,description,price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,attributes,ad-status")
    fun getUsersFavoritesWithAttributes(
        @Path("username") username: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Call<RawPapiAdList>

    /**
     * Wrapping the body in Response means a non-2xx reply is delivered as a Response with its
     * status code instead of as an error in the Single. Callers must check isSuccessful, and the
     * body is null on failure. A null registryAuthority leaves that parameter out of the request.
     */
    @GET("vehicles/info")
    fun getVehicleRegistrationLookupInfo(
        @Query("registryCode") registryCode: String, @Query("registryAuthority") registryAuthority: String?)
    : Single<Response<VehicleRegistrationLookupInfo>>

    /**
     * Get the valid trim options for the specified make, model, year
     */
    @GET("vehicles/trim")
    fun getVehicleTrimOptions(@Query("make") make: String,
                              @Query("model") model: String,
                              @Query("year") year: String)

    : Single<VehicleTrimOptions>
    /**
     * Takes a single code and returns the parsed valuation. Unlike the other vehicle lookups it
     * uses Call rather than Single.
     */
    @GET("vehicles/valuation")
    fun getVehicleValuation(@Query("code") code: String): Call<VehicleValuation>

    /**
     * The pageNum and pageSize parameters are appended after the entries of searchOptions. If the
     * map also holds those keys, both copies are sent.
     */
    @GET("homePageFeed")
    fun homePageFeed(@QueryMap searchOptions: Map<String, String>,
                     @Query("pageNum") page: Int,
                     @Query("pageSize") pageSize: Int): Call<RawPapiHomeFeedAdList>

    /**
     * Increment a counter on a particular ad.
     */
    @PATCH("ads/{id}/statistics/actions/inc-counts")
    fun incrementAdCounter(@Path("id") adId: String, @Body rawPapiAdCountIncrementRequest: RawPapiAdCountIncrementRequest)
            : Call<Void>

    /**
     * Increment a counter of the given type on a particular ad
     */
    @PUT("counters/ad/{adId}")
    fun incrementCounter(@Path("adId") adId: String, @Query("counterType") counterType: String): Call<Void>

    /**
     * Reset the new notification count for the user
     *
     * @param id newest notification id seen by the user
     */
    @DELETE("notificationCenter/newNotificationCount")
    fun newNotificationCount(@Query("lastSeenNotificationId") id: String): Completable

    /**
     * Creates the ad and parses the server's copy from the response. updateUserAd uses PUT on the
     * same path to change an existing ad.
     */
    @POST("ads")
    fun postAd(@Body ad: RawPapiAd): Call<RawPapiAd>

    /**
     * Mark notification with given notification id as read/unread
     *
     * @param id id of the notification
     * @param body body of MarkAsReadBody
     */
    @PATCH("notificationCenter/{id}")
    fun readNotification(@Path("id") id: String, @Body body: MarkAsReadBody): Completable

    /**
     * Register a new user with PAPI.
     */
    @POST("users/actions/register")
    fun registerNewUser(@Body registrationParams: RawPapiUserRegistrationRequest): Call<RawPapiUserRegistrationResponse>

    /**
     * replace the current server-side draft with a new draft
     *
     * @param ad The new version of the draft ad
     */
    @PUT("draftAd")
    fun saveDraft(@Body ad: RawPapiAd): Call<Void>

    /**
     * Query for a list of ads
     */
    @GET("ads")
    fun search(@QueryMap map: Map<String, String>,
               @Query("pageNum") page: Int, @Query("size") pageSize: Int): Call<RawPapiAdList>

    /**
     * Query and return a paged result list.
     *
     * @param searchOptions The query parameters to use when searching
     * @param includeTopAds Whether top ads are included
     * @param page The page number to return
     * @param pageSize Page size for paged results
     */
    @GET("ads?_in=title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,videos,extended-info")
    fun searchAds(@QueryMap searchOptions: Map<String, String>, @Query("includeTopAds") includeTopAds: Boolean, @Query("pageNum") page: Int, @Query("size") pageSize: Int): Call<RawPapiAdList>

    /**
     * Submit new rating
     */
    @POST("reviews/users")
    fun submitReview(@Body body: ReviewBody): Completable

    /**
     * Update the profile of the current user.
     */
    @PUT("users/myProfile")
    fun updateMyProfile(@Body userProfile: RawPapiUserProfile): Call<RawPapiUserProfile>

    /**
     * Update an ad on the server.
     */
    @PUT("ads")
    fun updateUserAd(@Body ad: RawPapiAd): Call<RawPapiAd>

}
