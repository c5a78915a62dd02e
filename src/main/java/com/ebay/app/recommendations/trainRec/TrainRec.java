/*
 * Talks to a recommendation service over Retrofit and a shared OkHttp client. It fetches related
 * ad ids for an ad and recommended ad ids for an installation, and it posts "interested in"
 * records. It also listens to analytics: reply starts, watchlist adds and VIP page views become
 * interest posts when their remote config flags allow it. Reply and watchlist actions on an ad
 * recommended by this service also send their own analytics event when that feature is enabled.
 * Config is read again on every check, and each check is false when ConfigManager is unavailable.
 */
package com.ebay.app.recommendations.trainRec;

import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.configuration.ConfigManager;
import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * APIs specific to TrainRec.
 */
public class TrainRec implements AdAnalyticsHelper.AnalyticsListener {

    /**
     * Used both as the config value that switches recommendations on and as the recommendation id
     * that marks ads supplied by this service.
     */
    public static final String TRAIN_REC = "TrainRec";

    private static final String HOST = "trainrec.example";
    private static final String INTEREST_REASON = "INTEREST_REASON";
    private static final String TAG = Logger.makeTag(TrainRec.class);

    /**
     * Created eagerly when the class loads; the private constructor means getInstance is the only
     * way to obtain it.
     */
    private static TrainRec sInstance = new TrainRec();

    /**
     * A Basic credential header value, built once and added to every request by the interceptor in
     * getClient.
     */
    private String mCredential = Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
    /**
     * Built lazily by getClient and reused by every Retrofit instance that ApiCreator builds.
     */
    private OkHttpClient mClient;

    /**
     * Results arrive through onComplete with a list, or through onError, which carries no cause.
     */
    public interface TrainRecCallBack<T> {
        void onComplete(T value);

        void onError();
    }

    public static TrainRec getInstance() {
        return sInstance;
    }

    private TrainRec() {
    }

    /**
     * Builds the client on first use and reuses it afterwards. An application interceptor adds the
     * Authorization header to each request, and debug builds also log full request and response
     * bodies.
     */
    private OkHttpClient getClient() {
        if (mClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // newBuilder copies the request; addHeader appends the header rather than
                    // replacing an existing one.
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("Authorization", mCredential).build());
                }
            });

            if (AppSettings.getInstance().isDebug()) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                // Added as a network interceptor, so the log shows requests as sent, including the
                // added Authorization header.
                builder.networkInterceptors().add(httpLoggingInterceptor);
            }
            mClient = builder.build();
        }
        return mClient;
    }

    /**
     * Retrieve a list of ad ids related to supplied ad
     */
    public void getRelatedAdIds(String adId, int size, TrainRecCallBack<List<String>> callBack) {
        // A fresh Retrofit instance is built for each call, but they all share the same
        // OkHttpClient.
        ApiCreator apiCreator = new ApiCreator();
        TrainRecApi api = apiCreator.create();
        // Runs asynchronously. The version and the ad id are joined with nothing between them in
        // the path, so an empty version leaves only the ad id before ".json".
        api.getRelatedAds(getRelatedAdsEndPointVersion(), adId, size).enqueue(new RetroTrainRecCallBack(callBack));
    }

    /**
     * Retrieve a list of recommended ad ids supplied user
     */
    public void getUserRecommendations(String installationId, int size, TrainRecCallBack<List<String>> callBack) {
        ApiCreator apiCreator = new ApiCreator();
        TrainRecApi api = apiCreator.create();
        // The installation id fills the userId path segment; the results are mapped to id strings
        // the same way as for related ads.
        api.getUserRecommendations(getRecommendedAdsEndPointVersion(), installationId, size).enqueue(
                new RetroTrainRecCallBack(callBack));
    }

    /**
     * Posts only when both TrackUsersInterests and InterestTrackerIndicatesInterested are on;
     * otherwise the call does nothing.
     */
    public void isInterestedIn(String adId, String interestReason) {
        if (interestTrackerIndicatesInterested()) {
            Bundle bundle = new Bundle();
            // The "adId=" key must match the one InterestingAd reads and the one getBundle writes.
            bundle.putString("adId=", adId);
            bundle.putString(INTEREST_REASON, interestReason);
            isInterestedIn(bundle);
        }

    }

    /**
     * Fire-and-forget: the outcome is only logged, and no caller learns whether the post
     * succeeded.
     */
    private void isInterestedIn(Bundle bundle) {
        ApiCreator apiCreator = new ApiCreator();
        TrainRecApi api = apiCreator.create();
        api.isInterestedIn(new InterestingAd(bundle)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                // HTTP error statuses also arrive here, so an error response is logged at debug
                // level like a success.
                if (response != null && response.message() != null) {
                    Logger.debug(TAG, response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.error(TAG, "Error adding interested in edge", t);
            }
        });
    }

    /**
     * Returns the configured version, or "" when config is unavailable or the value is null or
     * empty.
     */
    private String getRelatedAdsEndPointVersion() {
        if (ConfigManager.getInstance().isAvailable()) {
            String version = ConfigManager.getInstance().getConfig().getString("RelatedAdsEndPointVersion");
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }

        return "";
    }

    private String getRecommendedAdsEndPointVersion() {
        if (ConfigManager.getInstance().isAvailable()) {
            String version = ConfigManager.getInstance().getConfig().getString("RecommendedAdsEndPointVersion");
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }

        return "";
    }

    /**
     * This is the master switch for all interest tracking. Each specific flag method checks it
     * first, and because of short-circuiting the specific flag is read only when config is
     * available.
     */
    private boolean trackUsersInterests() {
        boolean trackUsersInterests = (ConfigManager.getInstance().isAvailable() && ConfigManager.getInstance().getConfig().getBoolean("TrackUsersInterests"));
        Logger.debug(TAG, "trackUsersInterests:" + trackUsersInterests);
        return trackUsersInterests;
    }

    public boolean showRecommendationsOnHomeScreen() {
        // True only when the config value equals "TrainRec" exactly; calling equals on the
        // constant also gives false for null.
        boolean bShowRecsOnHomeScreen =  ConfigManager.getInstance().isAvailable() && TRAIN_REC.equals(ConfigManager.getInstance().getConfig().getString("ShowRecommendationsOnHomeScreen"));
        Logger.debug(TAG, "showRecommendationsOnHomeScreen:" + bShowRecsOnHomeScreen);
        return bShowRecsOnHomeScreen;
    }

    public boolean showRecommendationsOnVip() {
        boolean bShowRecsOnVip = ConfigManager.getInstance().isAvailable() && TRAIN_REC.equals(ConfigManager.getInstance().getConfig().getString("ShowRecommendationsOnVip"));
        Logger.debug(TAG, "showRecommendationsOnVip:" + bShowRecsOnVip);
        return bShowRecsOnVip;
    }

    private boolean interestTrackerIndicatesInterested() {
        // getConfig is read without its own availability check because trackUsersInterests has
        // already confirmed availability.
        boolean buserInteract = trackUsersInterests() && ConfigManager.getInstance().getConfig().getBoolean("InterestTrackerIndicatesInterested");
        Logger.debug(TAG, "interestTrackerIndicatesInterested:" + buserInteract);
        return buserInteract;
    }

    private boolean vipIndicatesInterested() {
        boolean userInteract = trackUsersInterests() && ConfigManager.getInstance().getConfig().getBoolean("VipIndicatesInterested");
        Logger.debug(TAG, "vipIndicatesInterested:" + userInteract);
        return userInteract;
    }

    private boolean replyIndicatesInterested() {
        boolean userInteract = trackUsersInterests() && ConfigManager.getInstance().getConfig().getBoolean("ReplyIndicatesInterested");
        Logger.debug(TAG, "replyIndicatesInterested:" + userInteract);
        return userInteract;
    }

    private boolean favoriteIndicatesInterested() {
        boolean userInteract = trackUsersInterests() && ConfigManager.getInstance().getConfig().getBoolean("FavoriteIndicatesInterested");
        Logger.debug(TAG, "favoriteIndicatesInterested:" + userInteract);
        return userInteract;
    }

    /**
     * The value of custom dimension 30 is stored under the same ad id key that InterestingAd
     * reads.
     */
    private Bundle getBundle(AnalyticsTracker analyticsTracker, String interestReason) {
        Bundle bundle = new Bundle();
        bundle.putString("adId=", analyticsTracker.getCustomDimension(30));
        bundle.putString(INTEREST_REASON, interestReason);
        return bundle;
    }

    /**
     * An inner class, so it can use the outer instance's shared client.
     */
    class ApiCreator {
        TrainRecApi create() {
            return createApi();
        }

        private TrainRecApi createApi() {
            // the system property "trainrec.baseUrl" points it at another server (e.g. a stand-in)
            HttpUrl baseUrl = HttpUrl.get(System.getProperty("trainrec.baseUrl", "https://" + HOST + "/")).newBuilder()
                    .username("YOUR_USERNAME")
                    .password("YOUR_PASSWORD")
                    .build();

            // The Gson converter maps JSON using the @SerializedName names on the model classes.
            Retrofit adapter = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient()).build();

            return adapter.create(TrainRecApi.class);
        }
    }

    /**
     * Holds the caller's callback weakly so a pending request does not keep the caller alive. If
     * the callback has been collected, the result is dropped without notice.
     */
    private class RetroTrainRecCallBack implements Callback<List<TrainRecAd>> {
        final WeakReference<TrainRecCallBack<List<String>>> mWeakCallback;

        RetroTrainRecCallBack(TrainRecCallBack<List<String>> callback) {
            mWeakCallback = new WeakReference<>(callback);
        }

        @Override
        public void onResponse(Call<List<TrainRecAd>> call, retrofit2.Response<List<TrainRecAd>> response) {
            List<String> relatedAdIds = new ArrayList<>();
            // Retrofit delivers HTTP error responses here with a null body. Those reach onError;
            // an empty body reaches onComplete as an empty list.
            if (response != null && !response.isSuccessful()) {
                Logger.debug(TAG, "Error getting ad ids, HTTP " + response.code());
                if (mWeakCallback.get() != null) {
                    mWeakCallback.get().onError();
                }
                return;
            }
            // For example, a body of [{"ad_id":"7"},{"ad_id":"9"}] yields ["7","9"]. An entry
            // without ad_id adds null to the list.
            if (response != null && response.body() != null) {
                for (TrainRecAd ad : response.body()) {
                    relatedAdIds.add(ad.adId);
                }
            }
            Logger.debug(TAG, String.format(Locale.getDefault(), "%d ad ids returned", relatedAdIds.size()));
            if (mWeakCallback.get() != null) {
                mWeakCallback.get().onComplete(relatedAdIds);
            }
        }

        @Override
        public void onFailure(Call<List<TrainRecAd>> call, Throwable t) {
            // Network errors and failures to parse the body both arrive here and end in onError.
            Logger.error(TAG, "Error getting ad ids", t);
            if (mWeakCallback.get() != null) {
                mWeakCallback.get().onError();
            }
        }
    }

    /**
     * Only ad_id is read; Gson ignores any other fields in each entry.
     */
    class TrainRecAd {
        @SerializedName("ad_id")
        public String adId;
    }

    /**
     * Paths are relative to the base URL built in ApiCreator.
     */
    interface TrainRecApi {
        @GET("ads/related/{version}{adId}.json")
        Call<List<TrainRecAd>> getRelatedAds(@Path("version") String version,  @Path("adId") String adId, @Query("size") int size);

        @GET("users/related/{version}{userId}.json")
        Call<List<TrainRecAd>> getUserRecommendations(@Path("version") String version, @Path("userId") String userId, @Query("size") int size);

        /**
         * The body is sent as JSON built from InterestingAd by the Gson converter.
         */
        @POST("ads.json")
        Call<Void> isInterestedIn(@Body InterestingAd interestingAd);
    }

    /**
     * Gson writes this as {"ad":{"ad_id":…},"user":{"hashed_id":…},"interest":{"reason":…}}.
     */
    private class InterestingAd {
        public Ad ad;
        public User user;
        public Interest interest;

        class Ad {
            @SerializedName("ad_id")
            public String adId;

            public Ad(String adId) {
                this.adId = adId;
            }
        }

        class User {
            @SerializedName("hashed_id")
            public String userId;

            public User(String userId) {
                this.userId = userId;
            }
        }

        class Interest {
            public String reason;

            public Interest(String reason) {
                this.reason = reason;
            }
        }

        InterestingAd(Bundle b) {
            // Missing keys default to "", so a post is never sent with a null ad id or reason.
            ad = new Ad(b.getString("adId=", ""));
            // The installation id is sent as the user, under the hashed_id name.
            user = new User(AppSettings.getInstance().getInstallationId());
            interest = new Interest(b.getString(INTEREST_REASON, ""));
        }
    }

    /**
     * A switch on a String throws NullPointerException if the event name is null.
     */
    @Override
    public void onAnalyticsEvent(AnalyticsTracker tracker) {
        switch (tracker.getEventName()) {
            // All four reply-start events share the "REPLY" handling.
            case "R2SChatBegin":
            case "R2SEmailBegin":
            case "R2SPhoneBegin":
            case "R2SSMSBegin":
                if (replyIndicatesInterested()) {
                    isInterestedIn(getBundle(tracker, "REPLY"));
                }
                // The follow-up event is independent of the interest post: it needs the app flag
                // and an ad whose recommendation id is "TrainRec".
                if (AppConfig.getInstance().isTrainRecAnalyticsEnabled() && actionOnTrainRecAd(tracker)) {
                    new AnalyticsTracker().sendEvent("v2_TrainRecReply");
                }
                break;
            case "WatchlistAdd":
                if (favoriteIndicatesInterested()) {
                    isInterestedIn(getBundle(tracker, "FAVORITE"));
                }
                if (AppConfig.getInstance().isTrainRecAnalyticsEnabled() && actionOnTrainRecAd(tracker)) {
                    new AnalyticsTracker().sendEvent("v2_TrainRecFavorite");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the tracker carries no ad.
     */
    private boolean actionOnTrainRecAd(AnalyticsTracker tracker) {
        com.ebay.app.common.models.ad.Ad trainRecAd = tracker.getAd();
        return (trainRecAd != null && TRAIN_REC.equals(trainRecAd.getRecommendationId()));
    }

    @Override
    public void onAnalyticsPageView(AnalyticsTracker tracker) {
        // Both VIP and eVIP views count as a "VIEW" interest when VipIndicatesInterested is on.
        switch (tracker.getPageName()) {
            case "VIP":
            case "eVIP":
                if (vipIndicatesInterested()) {
                    isInterestedIn(getBundle(tracker, "VIEW"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnalyticsSocial(AnalyticsTracker tracker) {
        // no-op
    }
}
