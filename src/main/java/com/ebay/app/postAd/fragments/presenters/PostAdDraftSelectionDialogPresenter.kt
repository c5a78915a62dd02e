/*
 * Drives the dialog that opens the post flow. start() always hides the category shortcut and
 * always shows the new-ad option. The saved draft is offered, under its title or an untitled
 * label, only when DraftAd reports draft content; otherwise the draft option and the new-ad title
 * label are both hidden. A choice goes to the optional listener, and the back key tells the
 * activity to cancel.
 */
package com.ebay.app.postAd.fragments.presenters

import android.view.KeyEvent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog
import com.ebay.app.postAd.models.DraftAd
import com.ebay.elnelix.ca.R

/** Offers the saved draft (with its title) or a new ad; back cancels the post flow. */
class PostAdDraftSelectionDialogPresenter(
    private val view: ViewInterface,
    private val listener: PostAdDraftSelectionDialog.DraftSelectionListener?,
    private val draftAd: DraftAd = DraftAd.getInstance()
) {
    /**
     * The dialog implements this so the presenter can set its options without touching Android
     * views.
     */
    interface ViewInterface {
        fun setCategoryShortcutIcon(@DrawableRes drawableRes: Int)
        fun setCategoryShortcutTitle(@StringRes titleRes: Int)
        fun hideCategoryShortcutOption()
        fun showCategoryShortcutOption()
        fun setNewAdTitle(title: String)
        fun showNewAdOption()
        fun hideNewAdTitleLabel()
        fun showDraftAdOption()
        fun hideDraftAdOption()
        fun setDraftAdTitle(title: String)
        fun notifyCancellationToActivity()
    }

    fun start() {
        view.hideCategoryShortcutOption()
        view.showNewAdOption()
        view.setNewAdTitle(AppContextHolder.getContext().getString(R.string.post_ad_draft_new_ad))
        if (draftAd.hasDraftContent()) {
            // The draft can count as having content yet have a null or blank title, so the
            // untitled string covers both cases.
            val title = draftAd.draft?.title
            view.setDraftAdTitle(if (title.isNullOrBlank()) AppContextHolder.getContext().getString(R.string.post_ad_draft_untitled) else title)
            view.showDraftAdOption()
        } else {
            view.hideDraftAdOption()
            view.hideNewAdTitleLabel()
        }
    }

    fun onSelection(selection: PostAdDraftSelectionDialog.Selection) {
        // With no listener the selection is dropped.
        listener?.onSelected(selection)
    }

    /** Back leaves the post flow; other keys go on as usual. */
    fun onKey(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key's release counts, so one back press cancels once rather than on both down
        // and up. Returning false leaves every key, back included, for the dialog's normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            view.notifyCancellationToActivity()
        }
        return false
    }
}
