package com.ebay.app.session;

import javax.inject.Inject;

/** The user's visit: when it started and whether the user is signed in during it. */
public class SessionManager {
    private long mSessionStart;
    private boolean mLoggedIn;
    private String mUserId;

    @Inject
    public SessionManager() {
    }

    public synchronized void updateSession(boolean loggedIn, String userId) {
        mLoggedIn = loggedIn;
        mUserId = userId;
    }

    public synchronized void onSessionStart() {
        if (mSessionStart == 0L) {
            mSessionStart = System.currentTimeMillis();
        }
    }

    public synchronized long getSessionStart() {
        return mSessionStart;
    }
}
