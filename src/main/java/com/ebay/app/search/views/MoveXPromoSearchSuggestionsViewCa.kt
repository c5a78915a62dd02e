/*
 * A search-suggestion row that promotes a cross-promotion destination: it builds a title, a fixed
 * subtitle, a logo and a click-out icon in code and positions them with a constraint set. Each
 * suggestion arrives through onDisplay and is passed straight to the presenter, which is bound to
 * this view. Visibility, title text and the click target are set only through the internal
 * methods. A click opens the stored URL in a custom tab client and sends an analytics event. The
 * view registers itself as a lifecycle observer, and onDestroy disconnects and drops the client.
 */
package com.ebay.app.search.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ebay.app.common.utils.Logger
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient
import com.ebay.app.common.models.Suggestion
import com.ebay.app.common.utils.extensions.ViewUtils
import com.ebay.app.messageBoxSdk.activities.LifecycleAwareComponent
import com.ebay.app.search.presenters.MoveXPromoSuggestionsViewPresenterCa
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.applyConstraintSet

class MoveXPromoSearchSuggestionsViewCa @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : XPromoSearchSuggestionsView(context, attrs, defStyle), LifecycleAwareComponent {

    override fun getLifecycle(): Lifecycle = super.getLifecycle()

    /**
     * Nullable so onDestroy can release it; once it is null, clicks still track but open nothing.
     */
    private var classifiedsCustomTabClient: ClassifiedsCustomTabClient? = ClassifiedsCustomTabClient(context)
    /**
     * Built during property initialisation, before the init block assigns the child views, so the
     * presenter's constructor must not touch them.
     */
    private val presenter = MoveXPromoSuggestionsViewPresenterCa(this)
    private val titleText : TextView
    private val subText : TextView
    private val logo : ImageView
    private val clickOut : ImageView

    init {
        // The row stays gone until show() is called.
        hide()
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleText = textView {
            id = R.id.cross_promotion_title_text
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.textPrimaryLightBackground
            maxLines = 1
            textSize = 14f
        }

        subText = textView {
            id = R.id.cross_promotion_sub_text
            textColorResource = R.color.textSecondaryLightBackground
            setText(R.string.MoveCrossPromotionSearchOn)
            maxLines = 1
            textSize = 12f
        }

        logo = imageView {
            id = R.id.cross_promotion_logo
            imageResource = R.drawable.ic_move_cross_promotion_srp_logo
        }

        clickOut = imageView {
            visibility = VISIBLE
            id = R.id.cross_promotion_clickout
            imageResource = R.drawable.ic_click_out_24dp
        }

        // Tints the click-out icon with the same colour as the title text.
        clickOut.setColorFilter(ViewUtils.getColor(this, R.color.textPrimaryLightBackground))

        applyConstraintSet {
            titleText {
                // Title and subtitle form a vertical stack at the left edge: 8dp from the top, a
                // 4dp gap between them, and 8dp from the bottom.
                connect(
                        Side.LEFT to Side.LEFT of ConstraintSet.PARENT_ID margin dip(0),
                        Side.TOP to Side.TOP of ConstraintSet.PARENT_ID margin dip(8),
                        Side.BOTTOM to Side.TOP of subText margin dip(4)
                )
                f(dip(0))
                b(1)
                a(0f)
            }

            subText {
                connect(
                        Side.LEFT to Side.LEFT of ConstraintSet.PARENT_ID margin dip(0),
                        Side.BOTTOM to Side.BOTTOM of ConstraintSet.PARENT_ID margin dip(8)
                )
                f(dip(0))
                b(1)
                a(0f)
            }

            // The top and bottom constraints tie the logo to the subtitle, centring it vertically
            // on that line, 8dp to the subtitle's right.
            logo {
                connect(
                        Side.LEFT to Side.RIGHT of subText margin dip(8),
                        Side.TOP to Side.TOP of subText margin dip(0),
                        Side.BOTTOM to Side.BOTTOM of subText margin dip(0)
                )
                f(dip(72))
                c(dip(24))
                b(1)
                a(0f)
            }

            // The click-out icon follows the logo 2dp to its right and is aligned to it in the
            // same way.
            clickOut {
                connect(
                        Side.LEFT to Side.RIGHT of logo margin dip(2),
                        Side.TOP to Side.TOP of logo margin dip(0),
                        Side.BOTTOM to Side.BOTTOM of logo margin dip(0)
                )
                b(1)
                a(0f)
            }
        }
        // Without this registration the annotated lifecycle methods below would never be called.
        lifecycle.addObserver(this)
    }

    /**
     * A new tracker is created for each click, and the label and event name are fixed strings.
     */
    private fun trackClickEvent() {
        AnalyticsTracker().also {
            it.setEventLabel("btn=SearchAutoSuggest; to=MoVeResultsSearch;")
        }.sendEvent("MoVeKeywordSelected")
    }

    /**
     * The client is disconnected before the reference is cleared, and the superclass is notified
     * last.
     */
    override fun onDestroy() {
        Logger.debug("XPromoSSViewCa", "ClassifiedsCustomTabClient is being destroyed")
        classifiedsCustomTabClient?.disconnect()
        classifiedsCustomTabClient = null
        super.onDestroy()
    }

    internal fun hide() {
        visibility = View.GONE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }

    internal fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Each call replaces the previous listener, so only the most recent URL is used.
     */
    internal fun setClickListener(moveCrossPromotionUrl: String) {
        setOnClickListener(MoveCrossPromotionClickListener(this, moveCrossPromotionUrl))
    }

    internal fun setTitle(title: String) {
        titleText.text = title
    }

    override fun onDisplay(suggestion: Suggestion) {
        presenter.display(suggestion)
    }

    /**
     * Holds the outer view so it can reach the private client and tracking method.
     */
    private class MoveCrossPromotionClickListener(val view: MoveXPromoSearchSuggestionsViewCa, val moveCrossPromotionUrl: String) : View.OnClickListener{
        override fun onClick(v: View?) {
            // A blank URL skips opening: for example, "" or "   " opens no tab, but the event
            // below is still sent.
            moveCrossPromotionUrl.takeUnless(String::isNullOrBlank)?.let { url ->

                v?.context?.let {
                    // Uses the clicked view's context; if onDestroy already ran, the null client
                    // makes this a no-op.
                    view.classifiedsCustomTabClient?.openUrl(url, it)
                }
            }
            view.trackClickEvent()
        }
    }

    companion object
}
