/*
 * Base class for landing pages: subclasses supply only the abstract values, and onCreateView turns
 * them into views. Every tap first reports to one LandingScreenAnalyticsHelper built from themeTag
 * and then starts a screen. Category taps go through browse, and post buttons go through each
 * PostAction's intent. A page view is reported on each resume.
 */
package com.ebay.app.landingScreen.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.events.categories.CategoryRepository
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.models.SearchParametersFactory

/**
 * A category landing page: its headline, a tile for each of its categories the category tree holds (each opens
 * that category's browse results), "see all" (the landing category's results) and its post-ad buttons, each
 * reported through [LandingScreenAnalyticsHelper].
 */
abstract class LandingScreenFragment : BaseFragment() {

    /** A post-ad button: its text, the post screen it opens and the event it reports first. */
    class PostAction(val label: Int, val intent: () -> Intent, val track: (LandingScreenAnalyticsHelper) -> Unit)

    /**
     * Tags every analytics event of this page.
     */
    protected abstract val themeTag: String
    protected abstract val headline: Int
    protected abstract val categoryId: String
    protected abstract val tileCategoryIds: List<String>
    protected abstract val postActions: List<PostAction>

    /**
     * Lazy, so the subclass's themeTag is read on first use, after construction, rather than
     * during base-class initialisation, when overrides may not be set yet.
     */
    private val analytics by lazy { LandingScreenAnalyticsHelper(themeTag) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.landing_screen_fragment, container, false)
        view.findViewById<TextView>(R.id.landing_headline).setText(headline)
        val tiles = view.findViewById<LinearLayout>(R.id.landing_tiles)
        for (id in tileCategoryIds) {
            // Ids missing from the category tree get no tile, so a page can show fewer tiles than
            // ids, or none at all.
            val category = CategoryRepository.getInstance().getCategoryById(id) ?: continue
            // Inflated without attaching so the row's layout params apply; the tile is added
            // explicitly below.
            val tile = inflater.inflate(R.layout.landing_screen_tile, tiles, false) as TextView
            tile.text = category.name
            tile.setOnClickListener {
                analytics.fireHorizontalScrollCategoryTileClickedEvent(id)
                browse(id)
            }
            tiles.addView(tile)
        }
        // "See all" browses the landing category itself and is reported as a view-more on the
        // tiles.
        view.findViewById<View>(R.id.landing_see_all).setOnClickListener {
            analytics.fireViewMoreClickedEvent("tiles")
            browse(categoryId)
        }
        val posts = view.findViewById<LinearLayout>(R.id.landing_post_buttons)
        for (action in postActions) {
            val button = inflater.inflate(R.layout.landing_screen_post_button, posts, false) as Button
            button.setText(action.label)
            button.setOnClickListener {
                // The event is sent before the post screen is started.
                action.track(analytics)
                startActivity(action.intent())
            }
            posts.addView(button)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // In onResume, so a return from browse or post counts as another page view.
        analytics.firePageViewEvent()
    }

    /**
     * Sets only the category, with no location or keyword, and passes it to the browse screen
     * under "args".
     */
    private fun browse(id: String) {
        val args = Bundle()
        args.putParcelable("search-parameters", SearchParametersFactory.Builder().setCategoryId(id).build())
        startActivity(Intent(activity, BrowseAdListActivity::class.java).putExtra("args", args))
    }
}
