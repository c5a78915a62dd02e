package com.ebay.app.landingScreen.homeSweetHome

import android.content.Context
import android.content.Intent
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.landingScreen.presentation.LandingScreenActivity
import com.ebay.elnelix.ca.R

/**
 * Hosts the landing screen feature for the Home Sweet Home category.
 */
class HomeSweetHomeLandingScreenActivity : LandingScreenActivity() {

    /**
     * Supplies the title for the base landing screen activity.
     */
    override fun getActivityTitle(): String = resources.getString(R.string.home_sweet_home)

    /**
     * Supplies the first fragment the base activity shows. A new instance is created on each call.
     */
    override fun getInitialFragment(): BaseFragment = HomeSweetHomeLandingScreenFragment.newInstance()

    companion object {

        /**
         * @param packageContext A Context of the application package implementing this class.
         * @return Returns an [Intent] that will launch the Home Sweet Home Landing Screen feature.
         */
        fun createIntent(packageContext: Context): Intent {
            // Explicit intent with no extras or flags. Callers add any they need.
            return Intent(packageContext, HomeSweetHomeLandingScreenActivity::class.java)
        }
    }
}
