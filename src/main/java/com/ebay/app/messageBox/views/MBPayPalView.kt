/*
 * Shows the chat's PayPal bar and carries out MBPayPalViewPresenter's view calls as UI changes and
 * screen launches. Each setConversation call pushes the conversation into a BehaviorSubject. The
 * presenter is built once, on the first call, and gets that subject before any conversation is
 * emitted. The inner Bar is the presenter's view: it shows or hides the bar, fills the statement
 * and button, and routes a tap to the presenter method that matches the ButtonFunction.
 */
package com.ebay.app.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.belrevex.messageBox.models.CurrentConversation
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.messageBox.MBInviteLinkTracker
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.views.presenters.ButtonFunction
import com.ebay.app.messageBox.views.presenters.MBPayPalViewPresenter
import com.ebay.app.p2pPayments.activities.BuyerVerificationActivity
import com.ebay.app.p2pPayments.activities.P2pEnterAmountActivity
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity
import com.ebay.elnelix.ca.R
import io.reactivex.subjects.BehaviorSubject

/**
 * The chat's PayPal bar above the messages: what PayPal offers in this conversation (as
 * MBPayPalViewPresenter decides) and its button (request a payment, pay with PayPal, review the
 * request, link PayPal).
 */
class MBPayPalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val statement: TextView
    private val button: Button
    private val progress: ProgressBar
    /**
     * Keeps the latest conversation, so anything observing it gets the current one at once and
     * then each later one.
     */
    private val conversations = BehaviorSubject.create<CurrentConversation>()
    /**
     * Read by showPayPalActions for the tutorial; navigateToConversation can replace it with
     * another id.
     */
    private var conversationId: String? = null
    private var presenter: MBPayPalViewPresenter? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.mb_paypal_view, this, true)
        statement = findViewById(R.id.paypal_statement)
        button = findViewById(R.id.paypal_button)
        progress = findViewById(R.id.paypal_progress)
        // The bar stays hidden until the presenter calls showButton or showPayPalUnavailable.
        visibility = GONE
    }

    /** The conversation the chat shows (again, after each load). */
    fun setConversation(conversation: Conversation) {
        conversationId = conversation.conversationId
        // The presenter is built only on the first call, so configurePayPalView gets the subject a
        // single time. Later calls only emit the new conversation.
        if (presenter == null) {
            presenter = MBPayPalViewPresenter(Bar()).also { it.configurePayPalView(conversations) }
        }
        // This runs after the presenter is configured, so even the first conversation reaches it
        // through the subject.
        conversations.onNext(CurrentConversation(conversation))
    }

    /** The bar as the presenter sees it. */
    private inner class Bar : MBPayPalViewPresenter.MBPayPalViewInterface {
        override val context: Context
            get() = this@MBPayPalView.context

        override fun hideAll() {
            this@MBPayPalView.visibility = GONE
        }

        override fun showPaymentRequestId(paymentRequestId: String) {
        }

        /**
         * Opens buyer verification directly and leaves the bar unchanged.
         */
        override fun showPaymentRequestForAd(paymentRequestId: String, ad: AdSimpleViewModel) {
            BuyerVerificationActivity.start(context, paymentRequestId, ad)
        }

        /**
         * text fills the statement and secondaryText the button. A null secondaryText hides the
         * button, while a null function leaves it disabled. Each call replaces the click listener,
         * and the listener reads the presenter only at tap time.
         */
        override fun showButton(text: String?, secondaryText: String?, function: ButtonFunction?, model: MBPayPalViewPresenter.PayPalViewModel) {
            this@MBPayPalView.visibility = VISIBLE
            statement.text = text
            button.text = secondaryText
            button.visibility = if (secondaryText == null) GONE else VISIBLE
            button.isEnabled = function != null
            button.setOnClickListener {
                val presenter = presenter ?: return@setOnClickListener
                when (function) {
                    ButtonFunction.REQUEST_PAYMENT -> presenter.requestPaymentClicked(model)
                    ButtonFunction.PAY_WITH_PAY_PAL -> presenter.payWithPayPalClicked(model)
                    ButtonFunction.REVIEW_REQUEST -> presenter.reviewRequestClicked(model)
                    ButtonFunction.LINK_YOUR_PAY_PAL -> presenter.linkYourPayPalClicked()
                    null -> Unit
                }
            }
        }

        override fun startPaymentRequest(conversationId: String, loggedInUserId: String, buyerId: String, ad: AdSimpleViewModel) {
            P2pEnterAmountActivity.start(context, conversationId, loggedInUserId, buyerId, ad)
        }

        override fun setLinkButtonVisible(visibility: Boolean) {
        }

        /**
         * Only hides the progress spinner; the statement and button are left as they are.
         */
        override fun clearButtons() {
            progress.visibility = GONE
        }

        /**
         * Only records the id, which showPayPalActions uses later.
         */
        override fun navigateToConversation(conversationId: String) {
            this@MBPayPalView.conversationId = conversationId
        }

        /**
         * Empties the statement and hides the button but leaves the bar's own visibility as it
         * was.
         */
        override fun clearPayPalView() {
            statement.text = null
            button.visibility = GONE
        }

        /**
         * Shows the bar with the fixed not-available text, and hides both the button and the
         * progress spinner.
         */
        override fun showPayPalUnavailable() {
            this@MBPayPalView.visibility = VISIBLE
            statement.setText(R.string.MessageBoxPayPalNotAvailable)
            button.visibility = GONE
            progress.visibility = GONE
        }

        /** Linking PayPal: the tutorial, remembering the conversation to come back to. */
        override fun showPayPalActions() {
            PayPalMarketingTutorialActivity.launch(context)
            MBInviteLinkTracker.getInstance().showTutorial(context, conversationId)
        }

        override fun showProgress() {
            progress.visibility = VISIBLE
        }
    }
}
