/*
 * Builds a white description section for the ad-posting form: a small label above a fixed-height
 * scrolling PostEditText, laid out with Anko's constraint DSL. Validation, error display and
 * window visibility events are handed straight to PostAdDescriptionViewPresenter, which receives
 * this view. The presenter is created before the init block runs, so the label and edit text only
 * exist once construction finishes.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.ebay.app.postAd.views.presenters.PostAdDescriptionViewPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.ebay.app.postAd.widgets.PostEditText.Companion.postEditText
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PostAdDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : PostAdView(context, attrs, style) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * descriptionLabel and descriptionText are assigned; reading either from the presenter's
     * constructor would throw UninitializedPropertyAccessException.
     */
    private val presenter = PostAdDescriptionViewPresenter(
        this
    )


    /**
     * Both fields are set only inside init and are read-only from outside, so callers can reach
     * them but not replace them.
     */
    lateinit var descriptionLabel: TextView
        private set
    lateinit var descriptionText: PostEditText
        private set

    init {
        constraintLayout {
            setPadding(
                dimen(R.dimen.postad_spoke_left_padding),
                dimen(R.dimen.postad_basic_info_description_extra_top_padding),
                dimen(R.dimen.postad_spoke_right_padding),
                0
            )
            lparams {
                width = matchParent
                height = wrapContent
            }
            backgroundResource = R.color.white

            descriptionLabel = textView {
                id = R.id.descriptionLabel
                setPadding(0, 0, 0, dip(2))
                textResource = R.string.Description
                textColorResource = R.color.post_label_views_hint_color
                textSize = 14f
                // INVISIBLE rather than GONE keeps the label's height in the layout, so the scroll
                // view constrained below it does not move when the label is shown.
                visibility = View.INVISIBLE
            }.lparams(matchParent, wrapContent)

            val nestedScroll = nestedScrollView {
                id = R.id.descriptionNestedScroll

                descriptionText = postEditText {
                    id = R.id.descriptionEditText
                    isFocusableInTouchMode = true
                    hintResource = R.string.Description
                    // Caps the description at 100000 characters; any text beyond that length is
                    // cut off as it is typed or pasted.
                    filters = arrayOf(InputFilter.LengthFilter(100000))
                    minHeight = dimen(R.dimen.postad_basic_info_description_min_height)
                    minLines = 1
                    gravity = Gravity.TOP
                    setEditTextPadding(0, 0, 0, dip(8))
                    textSize = 16.0f
                    setFloatingLabel(0)
                    drawableVisibilityHide()
                    // OR-ing keeps whatever input type PostEditText already set and only adds
                    // sentence capitalisation.
                    inputType = inputType or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    setHideErrorText(false)
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, dimen(R.dimen.postad_basic_info_description_min_height))

            // Label at the top, scroll view filling the space below it.
            applyConstraintSet {
                descriptionLabel {
                    connect(
                        TOP to TOP of PARENT_ID,
                        START to START of PARENT_ID,
                        END to END of PARENT_ID
                    )
                }
                // The scroll view's height is fixed to the minimum-height dimension, so long text
                // scrolls inside it instead of growing the section; its top follows the label's
                // bottom.
                nestedScroll {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to BOTTOM of descriptionLabel,
                        BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }
    }

    /**
     * Errors and validity all come from the presenter; this view keeps no validation state of its
     * own.
     */
    override fun highlightErrors() {
        presenter.highlightErrors()
    }

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.firstInvalidViewPosition()
    }

    override fun removeErrors() {
        presenter.removeErrors()
    }

    override fun isValid(): Boolean {
        return presenter.isValid()
    }

    override fun dataChanged(userEntered: Boolean): Boolean {
        return super.dataChanged(userEntered)
    }

    /**
     * Any value other than VISIBLE, whether INVISIBLE or GONE, counts as hidden.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            presenter.onVisible()
        } else {
            presenter.onHidden()
        }
    }
}
