package com.ebay.app.landingScreen.presentation

import com.ebay.app.common.activities.BaseActivity

/**
 * A category landing screen: the base activity's toolbar with the subclass's title over the subclass's first
 * fragment, with Up back to where it was opened.
 */
abstract class LandingScreenActivity : BaseActivity() {

    override fun atTopLevelScreen(): Boolean = false
}
