package com.ebay.app.common.analytics.ebayTracking;

import com.ebay.app.common.events.SessionEvent;
import com.ebay.app.common.categories.api.ErrorResponses;
import com.ebay.app.common.utils.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Class responsible for actually sending the tracking event for Hadoop.
 * Events are dropped on service failure.
 */
class HadoopTransmitter {

    private static final String TAG = Logger.forClass(HadoopTransmitter.class);

    private final Executor mExecutor;
    /**
     * This token is shared between sends. It is cleared on a 401 or a session event and fetched
     * again before the next send.
     */
    volatile Token mCachedToken;
    /**
     * Counts session events so a token fetched before one is not cached after it. Guarded by this.
     */
    private int mSessionGeneration;

    static class Token {

        private final String mSessionId;
        private final String mToken;

        public Token(String token, String sessionId) {
            mSessionId = sessionId;
            mToken =  token;
        }

        public String getToken() {
            return mToken;
        }

        public String getSessionId() {
            return mSessionId;
        }

    }

    /**
     * A class holding the singleton instance of the Retrofit Hadoop API
     */
    public static class LazyInitializedHadoopApi {
        /**
         * The field is volatile so a cleared or replaced instance is seen by the executor thread.
         */
        private static volatile HadoopApi sInstance = null;

        public static HadoopApi getInstance() {
            if (sInstance == null) {
                sInstance = initialize();
            }
            return sInstance;
        }

        public static void setInstance(HadoopApi instance) {
            sInstance = instance;
        }

        public static void clearInstance() {
            sInstance = null;
        }

        protected static HadoopApi initialize() {
            return HadoopApi.creator.create();
        }
    }

    public HadoopTransmitter() {
        // A single worker thread sends events one at a time, in order.
        this(Executors.newSingleThreadExecutor());
        // Only this constructor subscribes to session events, so instances built with a given
        // executor never clear their token this way.
        EventBus.getDefault().register(this);
    }

    public HadoopTransmitter(Executor executor) {
        mExecutor = executor;
    }

    void sendEvent(final HadoopAnalyticsEvent event) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Failures are logged and swallowed so one bad event does not stop later ones from
                // being sent.
                try {
                    transmitEvent(event, false);
                } catch (Exception e) {
                    // it could be possible we run into exceptions doing the reporting
                    // these are only logged as they just aren't super important
                    Logger.error(TAG, "Error when attempting to track analytics", e);
                }
            }
        });
    }

    private void transmitEvent(final HadoopAnalyticsEvent event, boolean isRetry) {

        // some basic flow through here:
        // - if not cached token already, get a new one
        //      - if not able to get a token, return
        // - send the event
        // - if we receive a 401, remove the token and retry send with new token (or return if this was the retry)
        // - if error, log it and return

        Token token = mCachedToken;
        if (token == null) {
            int generation;
            synchronized (this) {
                generation = mSessionGeneration;
            }
            token = getSessionToken();
            synchronized (this) {
                if (generation == mSessionGeneration) {
                    mCachedToken = token;
                }
            }
        }

        // With no token the event is dropped, and nothing is queued for later.
        if (token == null) {
            return;
        }

        Response response;
        try {
            response = LazyInitializedHadoopApi.getInstance()
                    .sendVipView(token.getToken(), token.getSessionId(), event).execute();
        } catch (Exception e) {
            // Network exceptions become an error response so they take the same failure path
            // below.
            response = ErrorResponses.createErrorResponse();
        }

        if (!response.isSuccessful()) {
            if (response.code() == 401) {
                // There is at most one retry. A second 401 drops the event silently, so an expired
                // token cannot loop.
                if (!isRetry) {
                    Logger.debug(TAG, "Session token expired, retrying");
                    mCachedToken = null;
                    transmitEvent(event, true);
                }
            } else {
                Logger.warn(TAG, "Received failure from server when tracking event " + response);
            }
        } else {
            Logger.debug(TAG, "Tracked event " + event);
        }
    }

    private Token getSessionToken() {

        try {
            Logger.debug(TAG, "Getting hadoop session token");
            Response response = LazyInitializedHadoopApi.getInstance().getToken().execute();
            String token = response.headers().get(HadoopApi.TOKEN_HEADER);
            String sessionId = response.headers().get(HadoopApi.SESSION_HEADER);

            // Both headers must be present and non-empty. Otherwise nothing is cached and the next
            // event asks for a token again.
            if (token != null && sessionId != null && !token.isEmpty() && !sessionId.isEmpty()) {
                return new Token(token, sessionId);
            } else {
                Logger.warn(TAG, "Error getting token, cannot log analytics - token request response " + response);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error getting token, cannot log analytics", e);
        }
        return null;
    }

    // register for session event so we can clear cache
    @Subscribe
    public void onEvent(SessionEvent sessionEvent) {
        // The API is dropped as well, so the next send rebuilds it from the current tracking
        // config host.
        LazyInitializedHadoopApi.clearInstance();
        synchronized (this) {
            mSessionGeneration++;
            mCachedToken = null;
        }
    }

}
