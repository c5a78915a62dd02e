/*
 * Builds a white, fixed-height constraint-layout row entirely in code through Anko builders, with
 * a small label above a phone entry field. Validation, error display and window-visibility events
 * are handed to a PostAdPhoneViewPresenter that is given this view. The label starts invisible.
 * phoneLabel and phoneText are publicly readable but only assigned here.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.ebay.app.postAd.views.presenters.PostAdPhoneViewPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * View used in the Post flow allowing users to enter their phone number.
 */
class PostAdPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : PostAdView(context, attrs, style) {
    /**
     * The presenter is created during property initialization, before init runs, so it receives
     * this view while phoneLabel and phoneText are still unassigned. Reading them in its
     * constructor would throw UninitializedPropertyAccessException.
     */
    private val presenter = PostAdPhoneViewPresenter(this)
    /**
     * The private setter lets other classes read the field but only this class assign it, which
     * happens once in init.
     */
    lateinit var phoneLabel: TextView
        private set
    lateinit var phoneText: PostEditText
        private set

    init {
        constraintLayout {
            // Top and side padding come from shared post-ad dimensions, and bottom padding is
            // zero.
            setPadding(
                dimen(R.dimen.postad_spoke_left_padding),
                dimen(R.dimen.postad_section_top_padding),
                dimen(R.dimen.postad_spoke_right_padding),
                0
            )

            lparams {
                width = matchParent
                height = dimen(R.dimen.postad_item_default_height)
            }

            backgroundColorResource = R.color.white

            phoneLabel = textView {
                id = R.id.phoneLabel
                setPadding(0, 0, 0, dip(2))
                setText(R.string.Phone)
                textColorResource = R.color.post_label_views_hint_color
                textSize = 14f
                // INVISIBLE rather than GONE keeps the label's space in the layout, so the field
                // constrained below it does not shift when the label appears.
                visibility = View.INVISIBLE
            }.lparams(
                width = matchParent,
                height = wrapContent
            )

            phoneText = ankoView({ PostEditText(it) }, theme = 0) {
                id = R.id.phoneEditText
                isFocusableInTouchMode = true
                setHint(R.string.Phone)
                minLines = 1
                gravity = Gravity.TOP
                setPaddings(0, 0, 0, dip(8))
                textSize = 16f
                setFloatingLabel(0)
                hideClearText()
                // TYPE_CLASS_NUMBER is 2 and TYPE_CLASS_PHONE is 3, so the OR gives 3, which is
                // the phone class alone.
                inputType = InputType.TYPE_CLASS_NUMBER.or(InputType.TYPE_CLASS_PHONE)
                setHideErrorText(false)
            }.lparams(
                width = matchParent,
                height = wrapContent
            )

            // The label is pinned to the top and both sides. The field hangs from the label's
            // bottom and is pinned to the parent's bottom, so it takes whatever height the fixed
            // row leaves.
            applyConstraintSet {
                phoneLabel {
                    connect(
                        TOP to TOP of PARENT_ID,
                        START to START of PARENT_ID,
                        END to END of PARENT_ID
                    )
                }

                phoneText {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to BOTTOM of phoneLabel,
                        BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }
    }

    override fun getFirstInvalidViewPosition(): Int = presenter.firstInvalidViewPosition()

    /**
     * Any state other than VISIBLE, such as INVISIBLE or GONE, is reported to the presenter as
     * hidden.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        when (visibility) {
            VISIBLE -> presenter.onWindowVisible()
            else -> presenter.onWindowHidden()
        }
    }

    override fun dataChanged(userEntered: Boolean): Boolean {
        return super.dataChanged(userEntered)
    }

    /**
     * Highlighting, validity checks and clearing of errors all go to the presenter, so this class
     * only builds the layout.
     */
    override fun highlightErrors() {
        presenter.highlightErrors()
    }

    override fun isValid() = presenter.isValid()

    override fun removeErrors() {
        presenter.removeErrors()
    }
}
