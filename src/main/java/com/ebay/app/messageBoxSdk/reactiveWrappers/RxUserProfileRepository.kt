/*
 * Turns two profile lookups into RxJava Singles: the signed-in user's, through ProfileRepository's
 * callback, and any user's by id, through a service call that CapiUserProfileMapper maps to
 * UserProfile and toSingle wraps.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.data.CapiCall
import com.ebay.app.common.networking.CapiServiceProvider
import com.ebay.app.core.profile.ProfileRepository
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper
import io.reactivex.Single

/** Users' profiles from the API: the signed-in user's (kept by ProfileRepository) and another user's. */
class RxUserProfileRepository {
    /**
     * A null profile from the callback becomes an IllegalStateException, because a Single may not
     * emit null.
     */
    fun getMyProfile(): Single<UserProfile> = Single.create { emitter ->
        ProfileRepository.getInstance().fetchProfile { profile ->
            if (profile != null) emitter.onSuccess(profile) else emitter.tryOnError(IllegalStateException("No profile"))
        }
    }

    fun getUserProfile(userId: String): Single<UserProfile> =
        CapiCall(CapiServiceProvider().service.getUserProfile(userId), CapiUserProfileMapper()).toSingle()
}
