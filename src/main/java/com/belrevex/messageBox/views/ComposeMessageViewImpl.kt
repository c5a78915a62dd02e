/*
 * Builds a compose bar for a message screen entirely in code, as a ConstraintLayout holding, left
 * to right, a meet-me button, an optional extra-action button, an image-pick button with a badge
 * over it, a text input and a send button. Styles and the extra-action switch are read lazily from
 * the registry component. The widgets are exposed to a presenter through ComposeMessageView as Rx
 * streams and setters, and the presenter only runs between the lifecycle callbacks this view
 * registers for at the end of init.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyStyle
import com.belrevex.messageBox.extensions.backgroundFor
import com.belrevex.messageBox.extensions.gravityFor
import com.belrevex.messageBox.extensions.marginsFor
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.visibilityChanges
import com.belrevex.messageBox.extraaction.ExtraActionViewHolder
import com.belrevex.messageBox.meetme.MeetMeButtonView
import com.belrevex.messageBox.models.CurrentConversation
import com.belrevex.messageBox.utils.ConstraintMargins
import com.belrevex.messageBox.views.presenters.ComposeMessageViewPresenter
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import io.reactivex.Observable
import org.jetbrains.anko.appcompat.v7.themedTintedImageButton
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.themedTextView

/**
 * fragmentContext defaults to ctx and is used only for the extra-action button and its holder,
 * while conversationChanges is passed only to the extra-action provider.
 */
internal class ComposeMessageViewImpl(private val ctx: Context,
                                      attrs: AttributeSet? = null,
                                      defStyleAttr: Int = 0,
                                      private val fragmentContext: Context? = ctx,
                                      conversationChanges: Observable<CurrentConversation>)

    : ConstraintLayout(ctx, attrs, defStyleAttr), ComposeMessageView, LifecycleAwareComponent
{

    // Must be assigned before getOnImageRetrieveCallback is called, or reading the lateinit
    // property throws.
    lateinit var onImageRetrieve: () -> Unit

    // Same rule as onImageRetrieve: unassigned, getOnSendMessageCallback throws.
    lateinit var onSendMessage: (String) -> Unit

    override fun getOnImageRetrieveCallback(): () -> Unit = onImageRetrieve

    override fun getOnSendMessageCallback(): (String) -> Unit = onSendMessage

    override fun getInputText(): String = messageTextInput.text.toString()

    // Replaces the whole text, so the previous selection is discarded.
    override fun setInputText(text: String) {
        messageTextInput.text = SpannableStringBuilder(text)
        // Moves the cursor to the end; text.length is always a valid index because the editor now
        // holds exactly this string.
        messageTextInput.setSelection(text.length)
    }

    // Emits after every edit, including edits made through setInputText, so a subscriber also sees
    // programmatic changes.
    override fun getInputTextChangeObservable(): Observable<String> =
        messageTextInput.afterTextChangeEvents().map { it.view().text.toString() }

    override fun getPickImageBadgeVisibilityChangeObservable(): Observable<Int> = pickImageBadgeText.visibilityChanges()

    override fun getSendMessageButtonClicks(): Observable<Unit> = sendButton.clicks()

    override fun getSendImageButtonClicks(): Observable<Unit> = sendImageButton.clicks()

    //region Dependencies
    private val style by lazy { MessageBoxProviderRegistry.instance.component.styles.composeMessageStyle }
    // Resolved once and shared by connectByGravity for every widget, so all widgets use the same
    // vertical rule.
    private val gravity by lazy { gravityFor(MessageBoxProviderRegistry.instance.component.styles.composeMessageStyle.gravityStyle) }

    // Created on first use in a lifecycle callback, which runs after init has assigned every
    // widget the presenter reads.
    private val presenter by lazy { ComposeMessageViewPresenter(this) }

    private val extraActionButtonEnabled by lazy { MessageBoxProviderRegistry.instance.component.config.extraActionButtonEnabled }

    //region Layout
    private val startMeetmeButton: MeetMeButtonView
    private val composeViewActionButton: ImageButton
    private val sendImageButton: ImageButton
    private val pickImageBadgeText: TextView
    private val messageTextInput: EditTextCustomMime
    private val sendButton: ImageButton
    //endregion

    init {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        // Resolves the theme's borderless ripple to a resource id once; getResourceId yields 0 if
        // the theme lacks the attribute.
        val attrs = ctx.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val attrSelectableItemBackgroundBorderless = attrs.getResourceId(0, 0)
        // The TypedArray must be recycled after reading.
        attrs.recycle()

        //region Start
        startMeetmeButton = ankoView({ MeetMeButtonView(it) }, R.style.mb_style_startMeetMeButton) {
            backgroundResource = attrSelectableItemBackgroundBorderless
        }.apply {
            applyStyle(R.style.mb_style_startMeetMeButton)
        }
        //endregion

        //region Middle
        val composeViewActionButtonView: ImageButton? = if (extraActionButtonEnabled) {
            MessageBoxProviderRegistry.instance.component.extraActionProvider
                .createExtraActionButton(fragmentContext ?: ctx, conversationChanges)
        } else {
            null
        }
        val composeViewActionButtonStyle = R.style.mb_style_compose_view_action_button

        // Falls back to a plain button so the layout keeps its slot when no extra action is provided
        composeViewActionButton = ankoView({ composeViewActionButtonView ?: ImageButton(context) }, 0) {}.apply {
            applyStyle(composeViewActionButtonStyle)
            backgroundResource = attrSelectableItemBackgroundBorderless
            id = R.id.mb_id_composeViewActionBtn
            // Shown only if the feature is on, a real button was provided and that button was
            // itself VISIBLE; e.g. enabled but a null provider result leaves the plain fallback
            // hidden.
            setVisible(extraActionButtonEnabled && composeViewActionButtonView != null && composeViewActionButtonView.visibility == View.VISIBLE)
        }
        // Must run after composeViewActionButton is assigned, because initToolTip puts that button
        // into the holder it creates.
        initToolTip()
        //endregion

        //region End
        val pickImageDrawable = style.pickImageButtonStyle
        sendImageButton = themedTintedImageButton(pickImageDrawable) {
            id = R.id.mb_id_sendImageButton
            backgroundResource = attrSelectableItemBackgroundBorderless
        }.apply {
            applyStyle(pickImageDrawable)
        }

        val pickImageBadgeStyle = style.pickImageBadgeStyle

        // The badge is overlaid on the image button and starts hidden; the presenter shows it
        // through changePickImageBadgeVisibility.
        pickImageBadgeText = themedTextView(pickImageBadgeStyle) {
            id = R.id.mb_id_pickImageBadgeText
            setVisible(false)
        }

        val inputTextStyle = style.inputTextStyle
        messageTextInput = ankoView({ EditTextCustomMime(it) }, inputTextStyle) {
            inputType = (InputType.TYPE_CLASS_TEXT
                or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            // A style with no background removes the default EditText underline instead of keeping
            // it.
            if (backgroundFor(style.inputTextStyle) == null) {
                background = null
            }
        }
        //endregion
        val sendButtonStyle = style.sendButtonStyle
        //region Send Button
        sendButton = themedTintedImageButton(sendButtonStyle) {
            id = R.id.mb_id_sendButton
            // Without a styled background the button gets none; otherwise the themed ripple
            // replaces the style's background.
            if (backgroundFor(sendButtonStyle) == null) {
                background = null
            } else {
                backgroundResource = attrSelectableItemBackgroundBorderless
            }
        }.apply {
            applyStyle(sendButtonStyle)
        }
        //endregion
        //region Layout
        applyConstraintSet {

            // The horizontal chain runs meet-me, action, image, input, send, each 8dp after the
            // previous one.
            startMeetmeButton {
                connect(
                    START to START of PARENT_ID margin context.dip(8)
                )
                connectByGravity(this, R.style.mb_style_startMeetMeButton)
            }

            composeViewActionButton {
                connect(
                    START to END of startMeetmeButton margin context.dip(8)
                )
                connectByGravity(this, composeViewActionButtonStyle)
            }

            sendImageButton {
                connect(
                    START to END of composeViewActionButton margin context.dip(8)
                )
                connectByGravity(this, style.pickImageButtonStyle)
            }

            // Pinned to all four sides of the image button, with 24dp start and bottom margins
            // that push the badge toward its top-end corner.
            pickImageBadgeText {
                connect(
                    START to START of sendImageButton margin context.dip(24),
                    END to END of sendImageButton,
                    TOP to TOP of sendImageButton,
                    BOTTOM to BOTTOM of sendImageButton margin context.dip(24)
                )
            }

            // Stretches between the image button and the send button, so the send button's end
            // anchor fixes the input's right edge.
            messageTextInput {
                connect(
                    START to END of sendImageButton margin context.dip(8),
                    END to START of sendButton margin context.dip(8)
                )
                connectByGravity(this, style.inputTextStyle)
                // Width 0 is match-constraints, letting the input fill the gap instead of wrapping
                // its text.
                width = 0
            }

            sendButton {
                connect(
                    END to END of PARENT_ID margin context.dip(8)
                )
                connectByGravity(this, style.sendButtonStyle)
            }
        }
        //endregion

        lifecycle.addObserver(this)
    }

    override fun onPause() {
        presenter.pause()
    }

    override fun onStart() {
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
    }

    // Puts keyboard focus in the message input.
    fun requestInputFocus() {
        messageTextInput.requestFocus()
    }

    override fun setPickImageBadge(badge: String) {
        pickImageBadgeText.text = badge
    }

    // The presenter drives the enabled state; isSendButtonEnabled reads it back.
    override fun enableSendButton() {
        sendButton.isEnabled = true
    }

    override fun disableSendButton() {
        sendButton.isEnabled = false
    }

    override fun isPickImageBadgeVisible(): Boolean = pickImageBadgeText.visibility == View.VISIBLE

    override fun isSendButtonEnabled(): Boolean = sendButton.isEnabled

    // Changes here are what getPickImageBadgeVisibilityChangeObservable reports.
    override fun changePickImageBadgeVisibility(isVisible: Boolean) {
        pickImageBadgeText.setVisible(isVisible)
    }

    // Does nothing when the feature is off or attachExtraActionButton returns null; otherwise the
    // returned value is paired with the action button in a holder that is handed back to the same
    // provider.
    fun initToolTip() {
        if (extraActionButtonEnabled) {
            MessageBoxProviderRegistry.instance.component.extraActionProvider
                .attachExtraActionButton(
                    context
                )?.let {
                    // The holder gets the fragment context when given, whereas the attach call
                    // above uses the view's own context.
                    val holder = ExtraActionViewHolder(fragmentContext ?: ctx, it, composeViewActionButton)
                    MessageBoxProviderRegistry.instance.component.extraActionProvider.insertExtraActionButton(holder)
                }
        }
    }

    //region DSL
    private fun ConstraintSetBuilder.connectByGravity(builder: ViewConstraintBuilder, styleRes: Int) {
        // Reads the style's margins for this widget, passing top and bottom values of 4 to
        // marginsFor.
        val margins = marginsFor(styleRes, ConstraintMargins(top = 4, bottom = 4))
        with(builder) {
            // Matches gravity exactly, so a combined value such as TOP or START is not TOP and
            // takes the else branch, getting both top and bottom constraints, which centers the
            // widget vertically.
            when (gravity) {
                // Only the top is pinned, so the widget hangs from the top edge of the bar as the
                // input grows.
                Gravity.TOP -> connect(TOP to TOP of PARENT_ID margin margins.down())
                Gravity.BOTTOM -> connect(BOTTOM to BOTTOM of PARENT_ID margin margins.up())
                else -> {
                    connect(
                        TOP to TOP of PARENT_ID margin margins.down(),
                        BOTTOM to BOTTOM of PARENT_ID margin margins.up()
                    )
                }
            }
        }
    }
    //endregion
}
