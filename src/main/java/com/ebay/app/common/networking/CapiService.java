/*
 * Declares the client's remote API as a Retrofit interface. On each method, the annotations give
 * the HTTP verb and a path relative to the service's base URL, and place each argument as a path
 * segment, query parameter, header, form field or serialized body. Retrofit generates the
 * implementation. The declared return type decides when a request runs: a Call runs only when
 * executed or enqueued, and an RxJava Single runs on subscription. Several URLs are declared more
 * than once with different body or return types, so callers can choose a model or an async style
 * for the same endpoint.
 */
package com.ebay.app.common.networking;

import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList;
import com.ebay.app.common.location.models.RawLocations;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawAdStatList;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.TkAd;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.common.notifications.raw.RawCapiNotificationsBody;
import com.ebay.app.contactPoster.models.RawReplyTemplate;
import com.ebay.app.contactPoster.models.RawReplyToAdAttachmentResponse;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.contactPoster.models.RawReplyToAdEmail;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethods;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;
import com.ebay.app.featurePurchase.models.worldPay.raw.RawWorldPayPaymentBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdReasonList;
import com.ebay.app.messageBox.models.RawConversation;
import com.ebay.app.messageBox.models.RawConversationList;
import com.ebay.app.myAds.networking.model.DeleteReason;
import com.ebay.app.myAds.repositories.RawDeleteReasons;
import com.ebay.app.postAd.models.raw.PostLimitCheckResponse;
import com.ebay.app.postAd.models.raw.RawVinResponseList;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.userAccount.login.models.RawPasswordResetGreeting;
import com.ebay.app.userAccount.login.models.RawPasswordResetRequestBody;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse;
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.register.models.RawUserRegistrationRequestBody;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse;
import com.ebay.app.userAccount.models.raw.RawCreateUserProfileBody;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CapiService {
    ////////////// USER ACCOUNT //////////////////
    @POST("users")
    Call<RawCapiUserRegistrationResponse> registerNewUser(@Body RawUserRegistrationRequestBody requestBody);

    /**
     * The arguments travel in a form-encoded body, not in the URL. Retrofit leaves out a null
     * field, so a null relType or socialAutoRegistration is simply not sent.
     */
    @FormUrlEncoded
    @POST("users/login")
    Call<RawCapiUserAuthentication> authenticateUser(@Field("username") String username, @Field("password") String password, @Field("rel") String relType, @Field("socialAutoRegistration") Boolean socialAutoRegistration);

    /**
     * The username argument fills the {userId} segment. Token and signature are sent as query
     * parameters, and Retrofit omits either one when it is null.
     */
    @GET("users/{userId}/resetpassword")
    Call<RawPasswordResetGreeting> getUserGreetingForPasswordReset(@Path("userId") String username, @Query("token") String emailToken, @Query("signature") String signature);

    @POST("users/{userId}/resetpassword")
    Call<Void> resetPassword(@Path("userId") String username, @Body RawPasswordResetRequestBody requestBody);

    @POST("users/{emailAddress}/forgotpassword")
    Call<Void> sendForgotPassword(@Path("emailAddress") String emailAddress);

    @GET("users/{identifier}/profile")
    Call<RawCapiUserProfile> getUserProfile(@Path("identifier") String identifier);

    @PUT("users/{userId}/profile")
    Call<RawCapiUserProfile> updateUserProfile(@Path("userId") String userId, @Body RawCapiUserProfile userProfile);

    /**
     * Sends the same request as activateNewUser. Because the result type is Void, any response
     * body is discarded and callers see only the status.
     */
    @POST("users/activate")
    Call<Void> activateNewUserIgnoreResult(@Body RawCapiAccountActivationRequest requestBody);

    @POST("users/activate")
    Call<RawCapiAccountActivationResponse> activateNewUser(@Body RawCapiAccountActivationRequest requestBody);

    /**
     * POST here, PUT in updateUserProfile and PATCH in patchUserProfile all target
     * users/{...}/profile. Only the verb and the body type tell these three calls apart.
     */
    @POST("users/{username}/profile")
    Call<Void> createUserProfile(@Path("username") String username, @Body RawCreateUserProfileBody requestBody);

    @PATCH("users/{userId}/profile")
    Call<Void> patchUserProfile(@Path("userId") String userId, @Body RawEditUserProfileBody patchRequestBody);

    /**
     * The result is Void, so the HTTP status of this GET is the only thing that reaches the
     * caller.
     */
    @GET("users/registered/{id}")
    Call<Void> checkUserRegistration(@Path("id") String username);

    //////////////// Reveal Phone Number //////////////////
    @GET("ads/phone/{adId}")
    Single<RawRevealPhoneNumber> getRevealPhoneNumber(@Path("adId") String adId);

    //////////////// Reply Templates //////////////////
    @GET("replies/reply-to-ad/metadata")
    Call<RawReplyTemplate> getRawReplyTemplate(@Query("template") String locale, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    //////////////// CAPI Endpoints //////////////////

    @POST("ads")
    Call<RawCapiAd> postAd(@Body RawCapiAd rawAd);

    /**
     * Overloads share one endpoint. The declared body type decides which model the configured
     * converter serializes and which type the reply is parsed into. postUserAd and updateUserAd
     * are paired the same way.
     */
    @POST("ads")
    Call<TkAd> postAd(@Body TkAd ad);

    @POST("users/{username}/ads")
    Call<RawCapiAd> postUserAd(@Path("username") String username, @Body RawCapiAd rawAd);

    @POST("users/{username}/ads")
    Call<TkAd> postUserAd(@Path("username") String username, @Body TkAd ad);

    @DELETE("users/{username}/ads/{adId}")
    Call<Void> deleteUserAd(@Path("username") String username, @Path("adId") String adId);

    @HTTP(method = "DELETE", path = "users/{username}/ads/{adId}", hasBody = true)
    Call<Void> deleteUserAdWithBody(@Path("username") String username, @Path("adId") String adId, @Body DeleteReason deleteReason);

    @PUT("users/{username}/ads/{adId}")
    Call<RawCapiAd> updateUserAd(@Path("username") String username, @Path("adId") String adId, @Body RawCapiAd rawAd);

    @PUT("users/{username}/ads/{adId}")
    Call<TkAd> updateUserAd(@Path("username") String username, @Path("adId") String adId, @Body TkAd ad);

    /**
     * Placeholders bind by name, not by parameter order: targetStatus fills the segment before
     * adId. The enum value is written through its string form, so the status appears as text in
     * the path.
     */
    @PUT("users/{username}/ads/{status}/{adId}")
    Call<Void> updateAdStatus(@Path("username") String username, @Path("adId") String adId, @Path("status") Ad.AdStatus targetStatus);

    /**
     * Uses POST and carries isAutomaticRepost as a query flag. repostAd uses PUT on the same path
     * without the flag.
     */
    @POST("users/{username}/ads/repost/{adId}")
    Call<Void> repostAdWithAutoRenew(@Path("username") String username, @Path("adId") String adId, @Query("isAutomaticRepost") boolean isAutomaticRepost);

    @PUT("users/{username}/ads/repost/{adId}")
    Call<Void> repostAd(@Path("username") String username, @Path("adId") String adId);

    /**
     * A null etag leaves the If-None-Match header out. With an etag, a server that honors HTTP
     * conditional requests can answer 304, which Retrofit reports as unsuccessful with a null
     * body. getLocations works the same way.
     */
    @GET("categories")
    Call<RawCapiCategoryList> getCategories(@Header("If-None-Match") String etag);

    /**
     * The title becomes one path segment, and Retrofit encodes any slash in it as %2F so it cannot
     * add segments. getCategorySuggestions sends the same text as query q instead.
     */
    @GET("categories/guess/{title}")
    Single<RawCapiCategoryList> getCategorySuggestionsAlternative(@Path("title") String title);

    @GET("suggestions/categories")
    Single<RawCapiCategoryList> getCategorySuggestions(@Query("q") String title);

    @GET("ads/metadata/{categoryId}")
    Call<RawMetaData> getCategoryMetaDataForPost(@Path("categoryId") String categoryId);

    @GET("ads/search-metadata/{categoryId}")
    Call<SearchMetaData> getCategoryMetadataForSearch(@Path("categoryId") String categoryId);

    /**
     * Each map entry is appended as one more query parameter. A null key or value in the map makes
     * Retrofit throw.
     */
    @GET("attributes/metadata/{categoryId}/{attribute}")
    Call<RawAttributeList> getAttributeAvailableValues(@Path("categoryId") String categoryId, @Path("attribute") String attribute, @QueryMap Map<String, String> options);

    @GET("attributes/metadata/{categoryId}/defaults")
    Call<RawAttributeList> getDefaultsForAttributes(@Path("categoryId") String categoryId, @QueryMap Map<String, String> options);

    /**
     * A RequestBody argument bypasses the converter and is sent as given, so the caller sets both
     * the bytes and the content type. uploadAdImageRX sends the same request as a Single.
     */
    @POST("pictures")
    Call<RawCapiPicture> uploadAdImage(@Body RequestBody rawImage);

    @POST("pictures")
    Single<RawCapiPicture> uploadAdImageRX(@Body RequestBody rawImage);

    /**
     * The fixed _in=id text stays in the URL and userIds is appended after it, so only ad ids are
     * requested for that user.
     */
    @GET("ads?_in=id")
    Call<RawCapiAdList> getUsersAdCount(@Query("userIds") String userId);

    /**
     * The page size is fixed at 20 inside the path, and only page varies per call. The _in list
     * names the fields requested for each ad.
     */
    @GET("users/{username}/ads?_in=title,description,price,highest-price,pictures,category,locations,creation-date-time,start-date-time,end-date-time,ad-status,ad-type,rank,view-ad-count,phone-click-count,map-view-count,features-active,feature-group-active,modification-date-time,phone,attributes,extended-info&size=20")
    Call<RawCapiAdList> getUserAds(@Path("username") String username, @Query("page") int page);

    /**
     * adIds is sent as one query value, so several ids must already be joined into that single
     * string by the caller.
     */
    @GET("users/{username}/stats")
    Call<RawAdStatList> getAdsStats(@Path("username") String username, @Query("adIds") String adsIdStringArray);

    /**
     * The descr_no_format header is attached to every call of this method with a fixed value, and
     * _expanded=true is fixed in the path.
     */
    @GET("users/{username}/ads/{adId}/?_in=title,price,highest-price,description,category,locations,ad-address,attributes,creation-date-time,start-date-time,end-date-time,pictures,ad-status,ad-type,phone,link,features-active,feature-group-active,rank,view-ad-count,phone-click-count,map-view-count,poster-contact-name,extended-info,listing-tags&_expanded=true")
    @Headers("descr_no_format: true")
    Call<RawCapiAd> getUserAdDetails(@Path("username") String username, @Path("adId") String adId);

    /**
     * The extended-info key is fixed in the path, so this call can only fetch that one entry for
     * the given ad.
     */
    @GET("ads/{adId}/extended-info/automatic_repost_ad")
    Call<RawCapiExtendedInfo> getAutoRenewalStatus(@Path("adId") String adId);

    // Calls the given absolute URL directly instead of a path relative to the API root.
    @GET
    Call<RawCapiExtendedInfo> getExtendedInfo(@Url String url);

    /**
     * A null channel drops the X-ECG-CAS-CHANNEL-ID header. getAdDetailsRX is the same request
     * returned as a Single.
     */
    @GET("ads/{adId}")
    @Headers("descr_no_format: true")
    Call<RawCapiAd> getAdDetails(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    @GET("ads/{adId}")
    @Headers("descr_no_format: true")
    Single<RawCapiAd> getAdDetailsRX(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    /**
     * The field list is split into literals joined with +, which Java folds into one compile-time
     * constant as annotation values require.
     */
    @GET("ads/{adId}/similar-items?_in=title,description,price,price-frequency,highest-price,ad-type,"
            + "ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,"
            + "pictures,category,locations,creation-date-time,start-date-time,"
            + "user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,"
            + "attributes,external-partner-listing,videos,extended-info,notice")
    Call<RawCapiAdList> getSimilarAds(@Path("adId") String adId);

    /**
     * The boolean argument is sent as includeTopAds. page and size are primitives and so are
     * always sent, with the map entries appended after them. searchAdsRX is the identical request
     * as a Single.
     */
    @GET("ads?_in=title,description,price,price-frequency,highest-price,ad-type,"
            + "ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,"
            + "pictures,category,locations,creation-date-time,start-date-time,"
            + "user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,"
            + "attributes,external-partner-listing,videos,extended-info,notice")
    Call<RawCapiAdList> searchAds(@QueryMap Map<String, String> options, @Query("includeTopAds") boolean includeWatched, @Query("page") int page, @Query("size") int pageSize);

    @GET("ads?_in=title,description,price,price-frequency,highest-price,ad-type,"
            + "ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,"
            + "pictures,category,locations,creation-date-time,start-date-time,"
            + "user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,"
            + "attributes,external-partner-listing,videos,extended-info,notice")
    Single<RawCapiAdList> searchAdsRX(@QueryMap Map<String, String> options, @Query("includeTopAds") boolean includeWatched, @Query("page") int page, @Query("size") int pageSize);

    /**
     * page=0 and size=1 with _in=id are fixed, so at most one id comes back. QueryMap entries are
     * appended, so a page or size key in options is sent a second time rather than replacing the
     * fixed value.
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    Call<RawCapiAdList> getNewestAdInSearch(@QueryMap Map<String, String> options);

    /**
     * Fixes size=0, active status and histogramsExpand=category in the path. Only the map entries
     * change between calls.
     */
    @GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
    Call<RawCapiAdList> getCategoriesHistogram(@QueryMap Map<String, String> options);

    @GET("suggestions/locations")
    Single<RawCapiLocationSuggestionList> getLocationSuggestions(@Query("q") String query);

    /**
     * size is a primitive and is always sent. A null provideCategories, categoryId or q is omitted
     * from the query.
     */
    @GET("suggestions/ads")
    Call<RawCapiSearchSuggestions> getSearchSuggestions(@Query("size") int size, @Query("provideCategories") Boolean provideCategories, @Query("categoryId") String categoryId, @Query("q") String q);

    @GET("locations")
    Call<RawLocations> getLocations(@Header("If-None-Match") String etag);

    /**
     * Coordinates are written in their decimal string form, for example latitude=51.5. depth is
     * always included.
     */
    @GET("locations")
    Call<RawLocations> getNearestLocation(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("depth") int depth);

    /**
     * Unlike getUserAds, both page and size here come from the caller, while the requested fields
     * stay fixed in the path.
     */
    @GET("users/{username}/watchlist?_in=title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,attributes,ad-status,extended-info")
    Call<RawCapiAdList> getUsersFavoritesWithAttributes(@Path("username") String username, @Query("page") int page, @Query("size") int pageSize);

    /**
     * A PUT with no body adds the ad. The fixed _in=id stays in the query.
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    Call<Void> addAdToUsersFavorites(@Path("username") String username, @Path("adId") String adId);

    @DELETE("users/{username}/watchlist/{adId}")
    Call<Void> deleteAdFromUsersFavorites(@Path("username") String username, @Path("adId") String adId);

    /**
     * tail is a primitive int, so it is always sent, including zero.
     */
    @GET("users/{username}/conversations/{conversationId}")
    Call<RawConversation> getPopulatedConversation(@Path("username") String username, @Path("conversationId") String conversationId, @Query("tail") int tailSize);

    /**
     * Page 0 and size 100 are fixed, so this call never requests more than the first 100
     * conversations.
     */
    @GET("users/{username}/conversations?page=0&size=100")
    Call<RawConversationList> getAllConversations(@Path("username") String username);

    @DELETE("users/{username}/conversations/{conversationId}")
    Call<Void> deleteConversation(@Path("username") String username, @Path("conversationId") String conversationId);

    @PUT("users/{username}/conversations/flag/{conversationId}")
    Call<Void> flagConversation(@Path("username") String username, @Path("conversationId") String conversationId);

    @GET("features/ad")
    Call<RawPurchasableFeatureGroupList> getPurchasableFeatures(@QueryMap Map<String, String> properties);

    @GET("ads/delete-reasons")
    Single<RawDeleteReasons> getAdDeleteReasons();

    /**
     * Sends the counter name as query counterType. incrementAdCounter instead puts it in the path
     * before adId and adds a source query and a channel header.
     */
    @PUT("counters/ad/{adId}")
    Call<Void> incrementCounter(@Path("adId") String adId, @Query("counterType") String counter);

    /**
     * The counter comes first in both the parameter list and the path, the reverse of
     * incrementCounter's argument order.
     */
    @PUT("counters/ads/{counterType}/{adId}")
    Call<Void> incrementAdCounter(@Path("counterType") String counter, @Path("adId") String adId, @Query("source") String source, @Header("X-ECG-CAS-CHANNEL-ID") String channel);
    ////////////// FLAG AD /////////////////

    @GET("flags/ads/reasons")
    Call<RawFlagAdReasonList> flagAdReasons(@Query("categoryId") String categoryId);

    /**
     * PUT with the flag details as a JSON body. The ad id is only in the path.
     */
    @PUT("flags/ads/{adId}")
    Call<Void> flagAd(@Path("adId") String adId, @Body RawFlagAdBody flagAdBody);

    ///////////////////PostReply//////////////
    @POST("replies/reply-to-ad")
    Call<ReplyToAdResponse> sendReplyEmail(@Body RawReplyToAdEmail replyToAdPostBody, @Query("copyMe") Boolean sentCopyToOwn, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    @GET("replies/reply-to-ad-conversation/metadata/{adId}")
    Call<RawReplyToAdConversation> getQuickReply(@Path("adId") String adId);

    /**
     * adId goes in the query, while the file travels unconverted as the raw RequestBody.
     */
    @POST("replies/reply-file")
    Call<RawReplyToAdAttachmentResponse> addReplyAttachment(@Query("adId") String adId, @Body RequestBody file);

    @POST("replies/reply-to-ad-conversation")
    Call<Void> replyToAdConversation(@Body RawReplyToAdConversation replyToAdConversationPostBody);

    @GET("vrn/{vin}")
    Call<RawVinResponseList> getAttributesForVin(@Path("vin") String vin, @Query("categoryId") String categoryId);

    /**
     * Either id is dropped from the query when null, so the request can carry one, both or
     * neither.
     */
    @GET("payments/supports")
    Call<RawPaymentMethods> getSupportedPaymentMethods(@Query("locationId") String locationId, @Query("categoryId") String categoryId);

    /// Feature Order
    @POST("orders")
    Call<RawFeatureOrderResponse> submitFeatureOrder(@Body RawFeatureOrderRequestBody requestBody);

    /**
     * Takes the same body type as submitFeatureOrder. The path orders/review and the parsed
     * response type are what differ.
     */
    @POST("orders/review")
    Call<RawFeatureOrderReviewResponse> submitFeatureOrderReview(@Body RawFeatureOrderRequestBody requestBody);

    // PayFlow Order
    @POST("payments/reconcile")
    Call<RawFeatureOrderResponse> submitReconcilePayFlowOrder(@Body RawReconcilePaymentRequest requestBody);

    ///////////////////WorldPay////////////
    @POST("payments")
    Call<Void> submitWorldPayPayment(@Body RawWorldPayPaymentBody requestBody);

    ///////////////Purchased Features///////////////////
    @POST("features/ad/{adId}")
    Call<Void> applyPurchasedFeatures(@Path("adId") String adId, @Body RawApplyPurchasedFeaturesRequestBody requestBody);

    ////////////////////Posting restrictions//////////////////////
    @GET("users/{userId}/restrictions/posting")
    Call<PostLimitCheckResponse> checkPostingLimitForCategory(@Path("userId") String userId, @Query("categoryId") String categoryId);

    ///////////////////Saved search Alerts/////////////////////////////////
    @POST("alerts")
    Call<RawCapiSavedSearch> createSavedSearch(@Body RawCapiSavedSearch rawCapiSavedSearch);

    @GET("users/{username}/alerts")
    Call<RawCapiSavedSearchList> getAllSavedSearches(@Path("username") String username, @Query("page") int page, @Query("size") int pageSize);

    /**
     * Same listing without a username segment. Only page and size are sent, both always present
     * because they are primitives.
     */
    @GET("alerts")
    Call<RawCapiSavedSearchList> getAllSavedSearchesSansUsernameInPath(@Query("page") int page, @Query("size") int pageSize);

    /**
     * Deletes by alert id alone, with no username in the path.
     */
    @DELETE("alerts/{alertId}")
    Call<Void> deleteSavedSearch(@Path("alertId") String alertId);

    ///////////////////Notifications/////////////////////////////////
    @POST("notifications")
    Call<RawCapiNotificationsBody> subscribeToNotifications(@Body RawCapiNotificationsBody subscribeNotificationsBody);

    @HTTP(method = "DELETE", path = "notifications", hasBody = true)
    Call<RawCapiNotificationsBody> unsubscribeFromNotifications(@Header("X-ECG-Authorization-User") String userName, @Body RawCapiNotificationsBody unsubscribeNotificationsBody);

    ////////////////////Rate limiting////////////////////////////////////
    @POST("tns")
    Call<EchelonResponse> rateLimitRequest(@Body EchelonRequest requestBody);
}
