/*
 * Shows a block of text clipped to a set number of lines, with a button that expands it in place
 * and collapses it with a height animation. setText stores the full text and waits for a layout
 * pass, after which recomputeConstraints checks whether the text overflows. If it does, it builds
 * a shortened version ending in an ellipsis and shows the button. Clicks toggle the state:
 * expanding swaps the text at once, while collapsing animates the text view's height down to the
 * height captured on the first expand and swaps in the short text only when the animation ends.
 * The expanded flag and collapsed height are kept across state saving in a bundle.
 */
package com.ebay.app.common.adDetails.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ebay.app.R
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.Interpolators
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.views.SelectAndClickableTextView
import kotlin.math.min

/**
 * Text view that shows a limited number of lines and a button to expand or collapse the full text
 */
public class ReadMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /*
     * True if description is expanded or false in other case
     */
    private var expanded = false

    /*
     * To handling animation:
     *  if user click when animation is running the button works invalidly
     */
    private var animating = false

    /**
     * Height of the text view while collapsed, captured on the first expand; 0 means not yet
     * captured. It is saved and restored with the view state.
     */
    private var collapsedHeight = 0 // collapsedHeight for animating feature
    private var animationDuration = 0 // animationDuration for animating feature

    /*
    * Stores flex. text default. An expanded or a collapsed one
    */
    private var expandedText: Spanned? = null
    /**
     * Full text cut to the collapsed lines plus an ellipsis; it stays null until
     * recomputeConstraints finds overflow.
     */
    private var collapsedText: CharSequence? = null
    /**
     * A single animator reused for every collapse, with its start and end values reset each time.
     */
    private var animator: ValueAnimator? = null

    /**
     * Cached character offset where the last collapsed line ends; 0 means not computed, and
     * setText resets it.
     */
    private var endOfLastLine: Int = 0

    private var buttonString: String = ""

    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        val flexibleTextView = findViewById<TextView>(R.id.flexible_text)
        // Pins the text view to the animated height on each frame, so it shrinks step by step
        // instead of wrapping its content.
        flexibleTextView.layoutParams.height = animation.animatedValue as Int
        flexibleTextView.requestLayout()
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            animating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            // Back to the collapsed text once the view has shrunk
            val flexibleTextView = findViewById<TextView>(R.id.flexible_text)
            // Restores the line limit and returns to wrap content, so later layouts follow the
            // text rather than the last animated height.
            flexibleTextView.maxLines = maxCollapsedLines
            flexibleTextView.text = collapsedText
            flexibleTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            flexibleTextView.requestLayout()
            animating = false
        }

        override fun onAnimationCancel(animation: Animator) {
            animating = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before recomputing, so the check runs once per setText rather than on every
            // later layout pass.
            findViewById<TextView>(R.id.flexible_text).viewTreeObserver.removeOnGlobalLayoutListener(this)
            recomputeConstraints()
        }
    }

    /**
     * Set from XML. Without attrs it stays at Integer.MAX_VALUE, so the line count can never
     * exceed it and the button never shows.
     */
    private var maxCollapsedLines: Int = Integer.MAX_VALUE

    /**
     * Reads expanded, so callers flip that flag before asking for the label.
     */
    private fun getButtonText(): String {
        return if (expanded) {
            resources.getString(com.ebay.elnelix.ca.R.string.read_less)
        } else {
            resources.getString(com.ebay.elnelix.ca.R.string.read_more)
        }
    }

    /**
     * Needs a laid-out text view and at least one collapsed line. With three lines, for example,
     * it asks the layout for the end offset of line index 2.
     */
    private fun getEndOfLastLine(): Int {
        if (endOfLastLine == 0) {
            val flexibleTextView = findViewById<SelectAndClickableTextView>(R.id.flexible_text)
            endOfLastLine = flexibleTextView.layout.getLineEnd(maxCollapsedLines - 1)
        }
        return endOfLastLine
    }


    /**
     * Function which displays an expanded view of text
     */
    private fun expandDescription() {
        // Set first so that getButtonText returns the read-less label.
        expanded = true
        // Captured before the line limit is lifted, while the view still has its collapsed height,
        // so a later collapse knows where to stop.
        setCollapsedHeightIfNotSet()
        findViewById<Button>(R.id.read_more_bottom_button).text = getButtonText()

        val flexibleTextView = findViewById<TextView>(R.id.flexible_text)
        flexibleTextView.maxLines = Integer.MAX_VALUE
        flexibleTextView.text = expandedText
    }

    /**
     * Collapses the text to the predetermined maxCollapsedLines parameter
     */
    private fun collapseDescription() {
        expanded = false

        /*
        * Starting animation
        */
        val currentTextHeight = findViewById<TextView>(R.id.flexible_text).height
        findViewById<Button>(R.id.read_more_bottom_button).text = getButtonText()
        findViewById<TextView>(R.id.flexible_text).movementMethod = null
        // The start value is the expanded height read before anything changed. The text and line
        // limit are swapped back only by the animator's end listener.
        startCollapseAnimation(currentTextHeight)
    }


    private fun startCollapseAnimation(currentTextHeight: Int) {
        animator?.setIntValues(currentTextHeight, collapsedHeight)
        animator?.start()
    }

    private fun initFlexibleTextView(context: Context): SelectAndClickableTextView {
        val flexibleTextView = findViewById<SelectAndClickableTextView>(R.id.flexible_text)
        flexibleTextView.maxLines = maxCollapsedLines
        // The font comes from the app-wide default rather than from the XML style.
        flexibleTextView.typeface = ResourcesCompat.getFont(context, DefaultAppInstance.getInstance().getDefaultFont())
        return flexibleTextView
    }

    private fun initAnimators() {
        // The start and end values are placeholders; startCollapseAnimation sets the real ones
        // before each run.
        val animator = ValueAnimator.ofInt(0, 0)
        animator.interpolator = Interpolators.INTERPOLATOR
        animator.addUpdateListener(animatorUpdateListener)
        animator.addListener(animatorListener)
        this.animator = animator
    }

    private fun initBottomButton(): Button {
        val bottomButton = findViewById<Button>(R.id.read_more_bottom_button)
        bottomButton.setOnClickListener(this)
        bottomButton.setText(getButtonText())
        // Hidden until recomputeConstraints finds more lines than the collapsed limit.
        ViewUtils.setGone(bottomButton)
        return bottomButton
    }

    /**
     * Builds the collapsed text and shows the button when the text has more lines than allowed
     */
    private fun recomputeConstraints() {
        /*
        * If lines count less or equal maxCollapsedLines
        * then don't show "read more" button
        */
        val placeReadMore = findViewById<TextView>(R.id.flexible_text).lineCount > maxCollapsedLines
        // Nothing is built until setText has supplied a text.
        val description = expandedText
        if (description != null) {
            if (!placeReadMore) {
                val bottomButton = findViewById<Button>(R.id.read_more_bottom_button)
                ViewUtils.setGone(bottomButton)
            } else {
                // Cuts one character before the end of the last collapsed line to make room for
                // the ellipsis, capped by the text length. For example, length 200 and line end
                // 120 give min(199, 119) = 119, so characters 0 to 118 are kept.
                val endOfLastLine = min(description.length - 1, getEndOfLastLine() - 1)
                // Converting to String drops any spans from the short version.
                collapsedText = description.subSequence(0, endOfLastLine).toString() + "\u2026"
                // Shows whichever form matches the current state, so a recompute while expanded
                // does not collapse the view.
                findViewById<TextView>(R.id.flexible_text).text = if (expanded) expandedText else collapsedText

                val bottomButton = findViewById<Button>(R.id.read_more_bottom_button)
                ViewUtils.setVisible(bottomButton)
            }
        }
    }

    private fun setCollapsedHeightIfNotSet() {
        // Only the first expand records a height; after that, the stored or restored value is
        // kept.
        if (collapsedHeight == 0) {
            val readFlexibleTV = findViewById<TextView>(R.id.flexible_text)
            collapsedHeight = readFlexibleTV.height
        }
    }

    override fun onClick(v: View?) {
        // Clicks during the collapse animation are ignored, so the expanded flag and the running
        // animation cannot disagree.
        if (animating) {
            return
        }
        if (expanded) {
            collapseDescription()
        } else {
            expandDescription()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the bundle built by onSaveInstanceState; any other Parcelable fails this cast.
        val bundle = state as Bundle
        expanded = bundle.getBoolean(KEY_EXPANDED_MODE)
        animationDuration = bundle.getInt(KEY_ANIMATION_DURATION)
        collapsedHeight = bundle.getInt(KEY_COLLAPSED_HEIGHT)
        val superState = bundle.getParcelable<Parcelable>(KEY_PARENT_STATE)
        super.onRestoreInstanceState(superState)
        // Reapplies the expanded text, button label and unlimited lines that the restored flag
        // implies.
        if (expanded) {
            expandDescription()
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable(KEY_PARENT_STATE, superState)
        bundle.putBoolean(KEY_EXPANDED_MODE, expanded)
        bundle.putInt(KEY_ANIMATION_DURATION, animationDuration)
        bundle.putInt(KEY_COLLAPSED_HEIGHT, collapsedHeight)
        return bundle
    }

    companion object {
        private const val KEY_PARENT_STATE = "SuperState"
        private const val KEY_EXPANDED_MODE = "Expanded"
        private const val KEY_ANIMATION_DURATION = "AnimationDuration"
        private const val KEY_COLLAPSED_HEIGHT = "CollapsedHeight"
    }

    init {
        /*
        * Reading custom XML layout attributes
        */
        if(attrs != null){
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView)
            // Attribute indices are positional: index 1 holds the collapsed line count and index 0
            // fills buttonString.
            maxCollapsedLines = typedArray.getInt(1, Integer.MAX_VALUE)
            buttonString = typedArray.getString(0) ?: ""
            typedArray.recycle()
        }

        /*
        * Inflating root view layout
        */
        LayoutInflater.from(context).inflate(com.ebay.elnelix.ca.R.layout.read_more_text_view, this, true)

        /*
        * Setting up the text view, the bottom button and the collapse animator
        */
        initFlexibleTextView(context)
        initBottomButton()
        initAnimators()
    }

    fun setText(spanned: Spanned) {
        this.expandedText = spanned
        // The old short text and cached line end belong to the previous text and would cut the new
        // one in the wrong place if kept.
        this.collapsedText = null
        this.endOfLastLine = 0
        val flexibleTextView = findViewById<SelectAndClickableTextView>(R.id.flexible_text)
        flexibleTextView.text = expandedText
        // The listener is added from a posted task, so it fires on a layout pass after the new
        // text is set, when lineCount reflects that text.
        flexibleTextView.post {
            flexibleTextView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

}
