package com.ebay.app.messageBox.views

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import com.ebay.app.R as AppR
import com.ebay.app.common.utils.views.ViewUtils
import com.ebay.app.messageBox.views.presenters.MBReviewHeaderPresenter
import com.ebay.app.messageBoxSdk.activities.LifecycleAwareComponent
import com.ebay.app.userRatings.models.internal.SubmitRatingParameters
import com.ebay.app.userRatings.submitRating.SubmitRatingActivity
import com.ebay.elnelix.ca.R
import com.belrevex.messageBox.tooltip.PinnedViewToolTip
import java.util.HashMap

/**
 * A view representing a top banner to leave or to indicate that you have left a review for a message box conversation.
 * This renders two different possible view states - one that shows your existing review, or one that allows you to
 * leave a new review.
 */
class MBReviewHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ReviewHeaderView, LifecycleAwareComponent {

    var presenter: MBReviewHeaderPresenter? = null

    var sharedPreferences: SharedPreferences? = null

    var toolTipView: PinnedViewToolTip? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Starts hidden until the presenter picks one of the two states through the show methods.
        hideView()

        LayoutInflater.from(context).inflate(R.layout.message_box_review_header, this, true)

        setOnClickListener(ViewClickListener(this))

        // Observing the lifecycle makes onResume and onPause reach the presenter. If no presenter
        // is set, those calls do nothing.
        lifecycle.addObserver(this)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    /**
     * Show a tooltip informing the user about how to leave a review.
     * Do this once only so tooltip doesn't show every time.
     */
    private fun conditionallyShowToolTip(revieweeName: String) {
        val preferences = sharedPreferences
        // Shown at most once. The flag is written even when toolTipView is null, so the chance is
        // used up without a visible tooltip. If no preferences are set, nothing is shown or
        // recorded.
        if (preferences != null && !preferences.getBoolean(SHARED_PREFERENCES_TOOLTIP_KEY, false)) {
            toolTipView?.apply {
                val tooltipTextView = popupWindow.contentView.findViewById<TextView>(AppR.id.review_tooltip_text)
                tooltipTextView.text = resources.getString(R.string.profile_rating_tip, revieweeName)
                show()
            }

            preferences.edit().putBoolean(SHARED_PREFERENCES_TOOLTIP_KEY, true).apply()
        }
    }

    override fun showLeaveAReviewView(revieweeName: String) {
        // show the view for leaving a review
        isClickable = true
        ViewUtils.show(this)
        ViewUtils.show(findCachedView<TextView>(AppR.id.review_person))
        ViewUtils.hide(findCachedView<TextView>(AppR.id.left_a_review))
        ViewUtils.hide(findCachedView<RatingBar>(AppR.id.rating_bar))
        conditionallyShowToolTip(revieweeName)

        findCachedView<TextView>(AppR.id.review_person).text = context.getString(
            R.string.review_person, revieweeName
        )
    }

    override fun showLeftAReviewView(revieweeName: String, rating: Int) {
        // show the view for rating
        isClickable = false
        ViewUtils.show(this)

        ViewUtils.hide(findCachedView<TextView>(AppR.id.review_person))
        ViewUtils.show(findCachedView<TextView>(AppR.id.left_a_review))
        ViewUtils.show(findCachedView<RatingBar>(AppR.id.rating_bar))

        findCachedView<TextView>(AppR.id.left_a_review).text =
            context.getString(R.string.left_a_review, revieweeName)
        // The Int rating is shown as a float, e.g. 4 becomes 4.0 stars.
        findCachedView<RatingBar>(AppR.id.rating_bar).rating = rating.toFloat()
    }

    override fun hideView() {
        ViewUtils.hide(this)
    }

    override fun goToSubmitRatingActivity(parameters: SubmitRatingParameters) {
        context.startActivity(SubmitRatingActivity.createIntent(context, parameters))
    }

    // Looks up a child view once and keeps it by id for later calls.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(viewId: Int): T {
        // The map is created on the first lookup, not at construction.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[viewId]
        // A null lookup is stored but not treated as a hit, so a missing id is searched again on
        // each call.
        if (view == null) {
            view = findViewById(viewId)
            cache[viewId] = view
        }
        return view as T
    }

    companion object {
        internal const val SHARED_PREFERENCES_TOOLTIP_KEY = "pinned-view-tooltip-pref-key"
    }
}
