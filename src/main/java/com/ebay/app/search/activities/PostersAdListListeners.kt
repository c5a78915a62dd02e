package com.ebay.app.search.activities

import android.net.Uri
import android.view.View
import com.ebay.app.contactPoster.actions.ContactAction
import com.ebay.app.events.repositories.ProfileObservable
import com.ebay.app.myAds.fragments.MyAdsTabsFragment
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.views.AdListUserProfileView

/** Shows the screen's title only while the poster's profile header is collapsed. */
internal class AppBarEventsListener(private val activity: PostersAdListActivity) : AdListUserProfileView.AppBarEventsListener {
    override fun onExpandedChanged(expanded: Boolean) {
        activity.setTitleAlpha(if (expanded) 0f else 1f)
    }
}

/** The header's reviews link opens the reviews tab, where the screen shows the poster's tabs (ratings on). */
internal class ReviewsTextClickedListener(private val activity: PostersAdListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        (activity.supportFragmentManager.findFragmentByTag(MyAdsTabsFragment::class.java.name) as? MyAdsTabsFragment)?.showReviews()
    }
}

/** A profile that loads may change the call option: the menu is built again. */
internal class UserProfileUpdateListener(private val activity: PostersAdListActivity) : ProfileObservable.ProfileCallback<UserProfile>() {
    override fun onGetProfile(profile: UserProfile) {
        activity.invalidateOptionsMenu()
    }

    override fun onError(errorMessages: List<String>) {
    }
}

/** The call to the poster: the dialer with the number, or the message that the poster can't be called. */
internal class ContactCallback(private val activity: PostersAdListActivity) : ContactAction.ContactListener {
    override fun onWaiting() {
    }

    override fun onFailure() {
        activity.showContactBlockedMessage()
    }

    override fun onBlocked() {
        activity.showContactBlockedMessage()
    }

    override fun onUriReady(uri: Uri) {
        activity.showCallMerchantScreen(uri)
    }
}
