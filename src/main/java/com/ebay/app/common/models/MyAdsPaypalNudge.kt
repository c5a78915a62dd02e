/*
 * Decides whether the PayPal nudge may show on the My Ads screen, using the app's P2P payment
 * config, the login state and the cached user profile. When no profile is cached yet,
 * shouldBeDisplayed returns false and starts a profile fetch. A successful fetch posts a
 * ProfileUpdatedEvent on the default EventBus, so subscribers can call shouldBeDisplayed again.
 * The lifecycle hooks hold no state and do nothing.
 */
package com.ebay.app.common.models

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.events.ProfileUpdatedEvent
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.Callback
import com.ebay.app.core.profile.ProfileRepository
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.models.UserProfile
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class MyAdsPaypalNudge @JvmOverloads constructor(
    val instance: DefaultAppConfig = DefaultAppConfig.getInstance(),
    val userProfileRepository: ProfileRepository = ProfileRepository.getInstance(),
    val appSettings: AppSettings = AppSettings.getInstance(),
    val userManager: UserAccountManager = UserManager.getInstance()) : AdInterface {


    var dismissed: Boolean = false
    /**
     * The callback posts the event only for a non-null profile, so a fetch that returns null posts
     * nothing. Only the WeakReference holds this callback.
     */
    private val mWeakUserProfileCallback = WeakReference(Callback<UserProfile> { result ->
        result?.let {
            EventBus.getDefault().post(ProfileUpdatedEvent())
        }
    })

    private fun requestMyProfile() {
        // If the referenced callback has already been cleared, no fetch is started.
        mWeakUserProfileCallback.get()?.let { userProfileRepository.fetchProfile(it) }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
    }

    override fun getAdProvider(): AdInterface.AdProvider = AdInterface.AdProvider.MY_ADS_PAYPAL_NUDGE

    fun shouldBeDisplayed(): Boolean {
        userProfileRepository.getProfile()?.let {
            // The nudge shows only when P2P is enabled, the user is logged in and the profile has
            // no PayPal link. Any one of these failing hides it.
            return instance.getP2pPaymentConfig().isP2pEnabled() && userManager.isLoggedIn() && !it.isP2pPaypalLinked
        }
        // Profile not loaded yet: request it and hide the nudge for now
        requestMyProfile()
        return false
    }

}
