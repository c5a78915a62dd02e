/*
 * Shows the navigation bar tutorial as swipeable pages with a tab indicator and a button whose
 * label and end icon follow the current page. onCreate records that the tutorial was shown, then
 * sets up the button, the pager and the tabs in that order, so the tabs are linked after the pager
 * has its adapter. Each view lookup goes through getCachedView.
 */
package com.ebay.app.common.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.ebay.app.R.id
import com.ebay.app.common.adapters.NavBarTutorialPage
import com.ebay.app.common.adapters.TutorialPagerAdapter
import com.ebay.app.common.utils.StateUtils
import com.ebay.elnelix.ca.R
import com.google.android.material.tabs.TabLayout
import java.util.HashMap
import org.jetbrains.anko.support.v4.onPageChangeListener

class NavBarTutorialActivity : AppCompatActivity() {

    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

        setContentView(R.layout.navbar_tutotial_activity)

        // The tutorial is marked as shown as soon as the screen is created, before the user sees
        // any page.
        StateUtils().apply {
            setNavBarTutorialShown(true)
        }

        setupNavigationButton()
        setupViewPager()
        setupTabView()
    }

    private fun setupNavigationButton() {
        // Tapping the button closes the tutorial from any page. It starts out with page 1's text
        // and icon.
        getCachedView(id.navBarTutorialNextPageView).setOnClickListener { finish() }
        updateNavigationButton(NavBarTutorialPage.PAGE_1)
    }

    private fun setupTabView() {
        (getCachedView(id.navBarTutorialTab) as TabLayout)
                .setupWithViewPager(getCachedView(id.tutorialViewPager) as ViewPager)
    }

    private fun setupViewPager() {
        (getCachedView(id.tutorialViewPager) as ViewPager)
                .apply {
                    adapter = TutorialPagerAdapter(this@NavBarTutorialActivity)
                }
                .onPageChangeListener {
                    // The selected position indexes NavBarTutorialPage.values(), so the adapter's
                    // pages must follow the enum's declaration order and not outnumber its
                    // entries.
                    onPageSelected { position ->
                        updateNavigationButton(NavBarTutorialPage.values()[position])
                    }
                }
    }

    private fun updateNavigationButton(navBarTutorialPage: NavBarTutorialPage) {
        (getCachedView(id.navBarTutorialNextPageView) as TextView).text = getString(navBarTutorialPage.navText)
        (getCachedView(id.navBarTutorialNextPageView) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, navBarTutorialPage.navIcon, 0)
    }

    /**
     * Creates the map on first use, then finds each id once with findViewById and returns the
     * stored view on later calls.
     */
    fun getCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }

        var cachedView = viewCache!![id]

        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }

        return cachedView
    }
}
