/*
 * Shows a dialog with three ways to start posting an ad (new ad, saved draft, category shortcut)
 * and passes every decision to a presenter. onCreateDialog reads the listener's class name from
 * the arguments and builds the presenter with the listener found under that name. It then inflates
 * the layout, connects key events and the three rows to the presenter, and calls presenter.start()
 * once every view field is set. The ViewInterface overrides below touch those lateinit fields, so
 * they only work after that inflation has run. Clicking a row reports its Selection to the
 * presenter and then dismisses the dialog.
 */
package com.ebay.app.postAd.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.postAd.fragments.presenters.PostAdDraftSelectionDialogPresenter
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.textResource

class PostAdDraftSelectionDialog : BaseDialogFragment(), PostAdDraftSelectionDialogPresenter.ViewInterface {

    enum class Selection {
        CREATE_NEW_AD,
        SAVED_DRAFT,
        CATEGORY_SHORTCUT
    }

    interface DraftSelectionListener {
        fun onSelected(selection: Selection)
    }

    private lateinit var createNewAdView: View
    private lateinit var createNewAdTitle: TextView
    private lateinit var createNewAdLabel: View

    private lateinit var savedDraftView: View
    private lateinit var savedDraftTitle: TextView

    private lateinit var shortcutCategoryView: View
    private lateinit var shortcutCategoryIcon: ImageView
    private lateinit var shortcutCategoryTitle: TextView

    private lateinit var presenter: PostAdDraftSelectionDialogPresenter
    /**
     * This holds the listener's class name rather than the listener, read back from the fragment
     * arguments each time the dialog is created.
     */
    private var draftSelectionListenerTag: String? = null

    companion object {
        private const val DRAFT_SELECTION_LISTENER_KEY = "draftSelectionListener"

        fun newInstance(draftSelectionListener: DraftSelectionListener): PostAdDraftSelectionDialog {

            return PostAdDraftSelectionDialog().apply {
                arguments = Bundle().apply {
                    // A Bundle can't hold the listener object, so only its class name is stored,
                    // and it later serves as the lookup tag for findListener.
                    putString(DRAFT_SELECTION_LISTENER_KEY, draftSelectionListener::class.java.name)
                }
            }

        }
    }

    /**
     * The result can be null, and the presenter receives it unchanged.
     */
    private fun findDraftSelectionListener(listenerTag: String?): DraftSelectionListener? =
        findListener(listenerTag, DraftSelectionListener::class.java)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            draftSelectionListenerTag = it.getString(DRAFT_SELECTION_LISTENER_KEY)
        }
        // The presenter is built first because the key listener, the click handlers and start()
        // below all use it.
        presenter = PostAdDraftSelectionDialogPresenter(this, findDraftSelectionListener(draftSelectionListenerTag))
        return Dialog(context, R.style.ClassifiedsDialogStyle).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            // presenter.onKey returns the Boolean that tells the dialog whether the key event was
            // consumed.
            setOnKeyListener { _, keyCode, event -> presenter.onKey(keyCode, event) }
            // If there is no activity, this whole block is skipped and the dialog is returned
            // without content or view fields.
            activity?.layoutInflater?.inflate(R.layout.post_ad_draft_selection_dialog, null)?.let {
                createNewAdView = it.findViewById(R.id.create_new_ad)
                // The choice is reported before dismiss(), so the presenter sees it while the
                // dialog still exists.
                createNewAdView.setOnClickListener {
                    presenter.onSelection(Selection.CREATE_NEW_AD)
                    dismiss()
                }
                createNewAdTitle = it.findViewById(R.id.create_new_ad_text)
                createNewAdLabel = it.findViewById(R.id.create_new_ad_label)
                savedDraftView = it.findViewById(R.id.saved_draft)
                savedDraftView.setOnClickListener {
                    presenter.onSelection(Selection.SAVED_DRAFT)
                    dismiss()
                }
                savedDraftTitle =  it.findViewById(R.id.saved_draft_title)
                shortcutCategoryView = it.findViewById(R.id.shortcut_category)
                shortcutCategoryView.setOnClickListener {
                    presenter.onSelection(Selection.CATEGORY_SHORTCUT)
                    dismiss()
                }
                shortcutCategoryIcon = it.findViewById(R.id.icon_shortcut_category)
                shortcutCategoryTitle = it.findViewById(R.id.shortcut_category_text)
                // Allow presenter to take over initialisation
                presenter.start()
                // The content view is attached only after start(), so whatever the presenter
                // changed in start() is already on the views.
                setContentView(it)
                // Cancelling with the back key is allowed, but key events reach presenter.onKey
                // first.
                setCancelable(true)
            }
        }

    }

    override fun setCategoryShortcutIcon(@DrawableRes drawableRes: Int) {
        shortcutCategoryIcon.setImageResource(drawableRes)
    }

    override fun setCategoryShortcutTitle(@StringRes titleRes: Int) {
        shortcutCategoryTitle.textResource = titleRes
    }

    override fun hideCategoryShortcutOption() {
        // GONE takes the row out of the layout, so the remaining rows close the gap.
        shortcutCategoryView.visibility = View.GONE
    }

    override fun showCategoryShortcutOption() {
        shortcutCategoryView.visibility = View.VISIBLE
    }

    override fun setNewAdTitle(title: String) {
        createNewAdTitle.text = title
    }

    override fun showNewAdOption() {
        createNewAdView.visibility = View.VISIBLE
    }

    override fun hideNewAdTitleLabel() {
        createNewAdLabel.visibility = View.GONE
    }

    override fun showDraftAdOption() {
        savedDraftView.visibility = View.VISIBLE
    }

    override fun hideDraftAdOption() {
        savedDraftView.visibility = View.GONE
    }

    override fun setDraftAdTitle(title: String) {
        savedDraftTitle.text = title
    }

    /**
     * The unchecked cast means the dialog must be hosted by PostActivity; any other host throws
     * ClassCastException here.
     */
    override fun notifyCancellationToActivity() {
        (activity as PostActivity).onDraftSelectionCancelled()
    }
}
