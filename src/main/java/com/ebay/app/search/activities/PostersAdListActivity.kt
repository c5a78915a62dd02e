/*
 * Shows one poster's ads and profile header, and lets the user phone the poster when a Call action
 * is offered. The static builders pack an ad or a user id, plus search parameters, into an "args"
 * bundle; the activity reads that bundle to choose its first fragment and to bind the presenter.
 * The presenter decides whether to add the Call item to the menu held from onPrepareOptionsMenu.
 * Its callbacks drive the profile view, the dialer and the licence dialog. Licence-dialog answers
 * come back through EventBus, which is registered only between onStart and onStop.
 */
package com.ebay.app.search.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ebay.app.common.utils.Logger
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.events.ContactEvent
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.core.profile.ProfileRepository
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.Eula
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.contactPoster.actions.ContactAction
import com.ebay.app.myAds.MyAdsAndPOAPageViewEventHelper
import com.ebay.app.myAds.fragments.MyAdsTabsFragment
import com.ebay.app.search.fragments.PostersAdListFragment
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.presenters.PosterAdPresenter
import com.ebay.app.search.presenters.PosterAdView
import com.ebay.app.userRatings.UserRatingsAnalyticsHelper
import com.ebay.app.userRatings.UserRatingsConfig
import com.ebay.app.userRatings.UserRatingsHelper
import com.ebay.app.userAccount.views.AdListUserProfileView
import com.ebay.elnelix.ca.R
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the ads and profile of a poster, acting as the [PosterAdView] for its presenter.
 */
class PostersAdListActivity : BaseActivity(), PosterAdView, HasSupportFragmentInjector {

    @Inject
    lateinit var myAdsPageViewEventHelper: MyAdsAndPOAPageViewEventHelper

    @Inject
    lateinit var userRatingsConfig: UserRatingsConfig

    @Inject
    lateinit var userRatingsHelper: UserRatingsHelper

    @Inject
    lateinit var userRatingsAnalyticsHelper: UserRatingsAnalyticsHelper

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var userProfileRepository: ProfileRepository

    companion object {

        /**
         * Builds an intent for the poster of the given ad, using the ad's CAS flag to pick the
         * search origin. CLEAR_TOP reuses an instance already in the task and removes the screens
         * above it.
         */
        @JvmStatic
        fun intentForAd(ad: Ad): Intent {
            val origin = if (ad.isCASAd) SearchOrigin.POA_ADMARKT else SearchOrigin.POA_ORGANIC
            val params = SearchParametersFactory.Builder()
                    .setUserId(ad.userId)
                    .setSearchOrigin(origin)
                    .build()

            // Everything goes into one bundle under the "args" extra, which the activity reads
            // back as its arguments.
            val args = Bundle().apply {
                putParcelable("ad", ad)
                putParcelable("search-parameters", params)
            }
            return Intent(AppContextHolder.getContext(), PostersAdListActivity::class.java)
                    .apply {
                        putExtra("args", args)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
        }

        /**
         * Starts the screen from only a user id, so the presenter is bound without an ad.
         */
        fun launch(context: Context, userId: String) {
            context.startActivity(buildUserIntent(userId))
        }

        /**
         * Unlike intentForAd, this sets no search origin and stores the id as a plain "userId"
         * string rather than an "ad" parcel.
         */
        private fun buildUserIntent(userId: String): Intent {
            val params = SearchParametersFactory.Builder()
                    .setUserId(userId)
                    .build()

            val args = Bundle().apply {
                putString("userId", userId)
                putParcelable("search-parameters", params)
            }
            return Intent(AppContextHolder.getContext(), PostersAdListActivity::class.java)
                    .apply {
                        putExtra("args", args)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
        }
    }

    override fun getActivityLayoutResId() = R.layout.posters_ad_list_activity

    private val user_profile_view: AdListUserProfileView
        get() = findViewById(R.id.user_profile_view)

    // If set, the item with id R.id.call is contact the user
    private lateinit var menu: Menu

    private var userProfileTabsFragment: MyAdsTabsFragment? = null

    private val eulaDelegate = lazy { Eula() }
    /**
     * Must stay below eulaDelegate: reading eula2 here forces the delegate, and a field declared
     * later would still be null during construction.
     */
    private val presenter = PosterAdPresenter(eula = eula2)
    private val eventBus = EventBus.getDefault()
    private var toolbarTitle = ""
    private val userProfileUpdateListener = UserProfileUpdateListener(this)

    /**
     * The search parameters' user id wins, then the ad's, then the plain "userId" string. For
     * example, launch("42") gives "42" from the parameters, and the ad lookup is skipped.
     */
    private fun getPosterUserId(): String? {
        val searchParams = arguments.getParcelable<SearchParameters>("search-parameters")
        return searchParams?.userId
                ?: arguments.getParcelable<Ad>("ad")?.userId
                ?: arguments.getString("userId")
    }

    /**
     * Caches the first non-null lookup by class-name tag. While the fragment is not found it
     * returns null and looks again on the next call.
     */
    private fun getUserProfileTabsFragment(): MyAdsTabsFragment? {
        if (userProfileTabsFragment == null)
            userProfileTabsFragment = supportFragmentManager
                    .findFragmentByTag(MyAdsTabsFragment::class.java.name) as? MyAdsTabsFragment
        return userProfileTabsFragment
    }

    /**
     * The inner return leaves the whole function with the ratings check. A missing user id or a
     * profile the repository does not have yields false.
     */
    private fun isCallOptionEnabled(): Boolean {
        return getPosterUserId()?.let {
            userProfileRepository.getProfile(it)?.let {
                return userRatingsHelper.canShowRatings(it)
            }
        } ?: false
    }

    /**
     * Adds the Call item whose presence userHasReviews later checks, so it relies on menu being
     * assigned already.
     */
    override fun enableCallMerchantOption() {
        menu.add(Menu.NONE, R.id.call, Menu.NONE, R.string.RespondCall).run {
            setIcon(R.drawable.ic_fab_phone_24dp)
            setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun showContactBlockedMessage() {
        ViewUtils.showToast(R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG)
    }

    override fun makeContact(ad: Ad) {
        ContactAction.getInstance().startContact(ad, true, this, ContactAction.ContactActionType.PHONE_CALL, ContactCallback(this))
    }

    override fun configureSupportActionBar() {
        mActionBarToolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
                setHomeButtonEnabled(isHomeButtonEnabled)
                setDisplayShowTitleEnabled(isShowTitleEnabled)
                updateActionBarTitle()
            }
        }
    }

    private val eula2: Eula
        get() = eulaDelegate.value

    override fun showLicenseAgreement() = eula2.show(this)

    override fun atTopLevelScreen(): Boolean = false

    override fun getActivityTitle() = toolbarTitle

    /**
     * The tabs fragment is used only when ratings are enabled and the poster's cached profile
     * allows them. Otherwise the plain ad list gets this activity's arguments.
     */
    override fun getInitialFragment(): BaseFragment = if (userRatingsConfig.isEnabled() && isCallOptionEnabled()) {
        MyAdsTabsFragment.newInstance(getPosterUserId() ?: "",
                arguments?.getString("tab", null),
                true,
                arguments)
    } else {
        PostersAdListFragment.newInstance().apply { arguments = this@PostersAdListActivity.arguments }
    }

    /**
     * Reports whether enableCallMerchantOption has already added the Call item to the current
     * menu.
     */
    override fun userHasReviews() = menu.findItem(R.id.call) != null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that the injected fields exist when the base
        // class builds or restores fragments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setTitleAlpha(0f)
        user_profile_view.run {
            visibility = View.VISIBLE
            setAppBarEventsListener(AppBarEventsListener(this@PostersAdListActivity))
            setReviewsTextClickedListener(ReviewsTextClickedListener(this@PostersAdListActivity))
        }
        // Intents from intentForAd carry no "userId" string and those from launch carry no "ad",
        // so one of these two values is null.
        presenter.bind(this, arguments.getParcelable("ad"), arguments.getString("userId"))
    }

    override fun onDestroy() {
        // The presenter is released first. After that, the shared ContactAction singleton is
        // disposed.
        presenter.onDestroy()
        super.onDestroy()
        ContactAction.getInstance().dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ContactEvent) {
        when (event.dialogTag) {
            "eulaDialog" -> presenter.handleDialogResult(event.button)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.call -> {
                presenter.onCallClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores the menu before asking the presenter, so presenter callbacks made during this call
     * can add items to it.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        this.menu = menu
        return presenter.onPrepareOptionsMenu()
    }


    override fun onStart() {
        super.onStart()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // The profile listener is added here and removed in onStop, so updates arrive only while
        // the screen is started.
        userProfileRepository.addProfileCallback(userProfileUpdateListener)
        // Two page-view events are sent on each start, the first with the flag and arguments and
        // the second with no parameters.
        myAdsPageViewEventHelper.trackPageView(true, arguments)
        myAdsPageViewEventHelper.trackPageView()
    }

    override fun onStop() {
        // Mirrors onStart: it unregisters and removes the profile listener before the base class
        // stops.
        eventBus.unregister(this)
        userProfileRepository.removeProfileCallback(userProfileUpdateListener)
        super.onStop()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    // PosterAdView methods

    override fun showAd(ad: Ad) {
        user_profile_view.setAd(ad)
    }

    override fun showUserProfile(userId: String) {
        user_profile_view.setUserId(userId)
    }

    override fun showCallMerchantScreen(uri: Uri) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        val intent = Intent(Intent.ACTION_DIAL).apply { data = uri }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // We may not be able to fill this intent if the device does not have an installed dialer activity
            Logger.d(TAG, "Attempt to dial on a device which does not support phone", e)
        }
    }
}
