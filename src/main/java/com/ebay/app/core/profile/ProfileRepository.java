package com.ebay.app.core.profile;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.data.CapiCall;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Callback;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/** The signed-in user's profile, fetched from the API and handed to its callbacks; and other users' profiles. */
public class ProfileRepository {
    /** The longest display name the message box takes. */
    static final int MAX_DISPLAY_NAME_LENGTH = 30;
    private static final ProfileRepository sInstance = new ProfileRepository();
    private final List<ProfileObservable.ProfileCallback<UserProfile>> mCallbacks = new CopyOnWriteArrayList<>();
    private UserProfile mProfile;
    private String mProfileUserId;
    /** Other users' profiles as loaded (a dealer's on their ad), by user id, and those on their way. */
    private final Map<String, UserProfile> mOtherProfiles = new ConcurrentHashMap<>();
    private final Set<String> mLoadingProfiles = ConcurrentHashMap.newKeySet();
    private final List<ProfileObservable.ProfileCallback<UserProfile>> mListeners = new CopyOnWriteArrayList<>();

    @Inject
    public ProfileRepository() {
    }

    /** The one repository of the screens that don't have it injected. */
    public static ProfileRepository getInstance() {
        return sInstance;
    }

    /** The signed-in user's display name as last loaded or saved; null before either. */
    public String getDisplayName() {
        return mProfile != null ? mProfile.getCurrentUserDisplayName() : null;
    }

    public boolean isValidDisplayName(String displayName) {
        return getDisplayNameError(displayName) == null;
    }

    /** Why the display name can't be used (empty, too long), or null when it can. */
    public String getDisplayNameError(String displayName) {
        String name = displayName == null ? "" : displayName.trim();
        if (name.isEmpty()) {
            return AppContextHolder.getContext().getString(R.string.DisplayNameRequired);
        }
        if (name.length() > MAX_DISPLAY_NAME_LENGTH) {
            return AppContextHolder.getContext().getString(R.string.DisplayNameTooLong, MAX_DISPLAY_NAME_LENGTH);
        }
        return null;
    }

    /** Keeps the display name with the profile and sends it to the user's profile on the server. */
    public void saveDisplayName(String displayName) {
        String name = displayName.trim();
        if (mProfile == null) {
            mProfile = new UserProfile();
        }
        final UserProfile profile = mProfile;
        final String previousName = profile.getCurrentUserDisplayName();
        profile.setDisplayName(name);
        String userId = UserAccountManager.getInstance().getLoggedInUserId();
        new CapiServiceProvider().getService()
                .patchUserProfile(userId, new RawEditUserProfileBody(Collections.singletonMap("UserDisplayName", name)))
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                    }

                    @Override
                    protected void onFail(ApiError error) {
                        profile.setDisplayName(previousName);
                    }
                });
    }

    public void addProfileCallback(ProfileObservable.ProfileCallback<UserProfile> callback) {
        mCallbacks.add(callback);
        if (mProfile != null) {
            callback.onGetProfile(mProfile);
        }
    }

    public void removeProfileCallback(ProfileObservable.ProfileCallback<UserProfile> callback) {
        mCallbacks.remove(callback);
    }

    /**
     * The user's profile as last loaded. For the signed-in user, before it is loaded, an empty one, and the profile
     * is loaded; for another user (only the signed-in user's is kept), null.
     */
    public UserProfile getProfile(String userId) {
        if (mProfile != null && userId != null && userId.equals(mProfileUserId)) {
            return mProfile;
        }
        if (userId == null || !userId.equals(UserAccountManager.getInstance().getLoggedInUserId())) {
            return null;
        }
        mProfile = new UserProfile();
        mProfileUserId = userId;
        fetchProfile();
        return mProfile;
    }

    /** The signed-in user's profile as last loaded, or null before it is. */
    public UserProfile getProfile() {
        String userId = UserAccountManager.getInstance().getLoggedInUserId();
        return userId != null && userId.equals(mProfileUserId) ? mProfile : null;
    }

    /** Loads the signed-in user's profile and hands it to the callback (null when it can't be loaded). */
    public void fetchProfile(final Callback<UserProfile> callback) {
        mCallbacks.add(new ProfileObservable.ProfileCallback<UserProfile>() {
            @Override
            public void onGetProfile(UserProfile profile) {
                removeProfileCallback(this);
                callback.onComplete(profile);
            }

            @Override
            public void onError(List<String> messages) {
                removeProfileCallback(this);
                callback.onComplete(null);
            }
        });
        fetchProfile();
    }

    public void fetchProfile() {
        String token = UserAccountManager.getInstance().getAccessToken();
        String userId = UserAccountManager.getInstance().getLoggedInUserId();
        new ApiProxy().getUserProfile2(token).enqueue(new ApiCallback<UserProfile>() {
            @Override
            protected void onSuccess(UserProfile result) {
                mProfile = result;
                mProfileUserId = userId;
                for (ProfileObservable.ProfileCallback<UserProfile> callback : mCallbacks) {
                    callback.onGetProfile(result);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                List<String> messages = Collections.singletonList(error.getMessage());
                for (ProfileObservable.ProfileCallback<UserProfile> callback : mCallbacks) {
                    callback.onError(messages);
                }
            }
        });
    }

    /**
     * Another user's profile as last loaded, or null before it is: the first ask loads it from the server and hands it
     * to the profile listeners once it arrives.
     */
    public UserProfile getCachedProfile(final String userId) {
        if (userId == null) {
            return null;
        }
        UserProfile profile = mOtherProfiles.get(userId);
        if (profile == null && mLoadingProfiles.add(userId)) {
            new CapiCall<>(new CapiServiceProvider().getService().getUserProfile(userId), new CapiUserProfileMapper())
                    .enqueue(new ApiCallback<UserProfile>() {
                        @Override
                        protected void onSuccess(UserProfile result) {
                            mOtherProfiles.put(userId, result);
                            mLoadingProfiles.remove(userId);
                            for (ProfileObservable.ProfileCallback<UserProfile> listener : mListeners) {
                                listener.onGetProfile(result);
                            }
                        }

                        @Override
                        protected void onFail(ApiError error) {
                            mLoadingProfiles.remove(userId);
                            List<String> messages = Collections.singletonList(error.getMessage());
                            for (ProfileObservable.ProfileCallback<UserProfile> listener : mListeners) {
                                listener.onError(messages);
                            }
                        }
                    });
        }
        return profile;
    }

    /** Hears the other users' profiles that getCachedProfile loads. */
    public void addProfileListener(ProfileObservable.ProfileCallback<UserProfile> listener) {
        mListeners.add(listener);
    }

    public void removeProfileListener(ProfileObservable.ProfileCallback<UserProfile> listener) {
        mListeners.remove(listener);
    }

    /** The PayPal link state comes with the profile. */
    public void fetchPaymentStatus() {
        if (mProfile == null) {
            fetchProfile();
        }
    }
}
