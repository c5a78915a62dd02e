/*
 * Ties the description field to the posting ad. onVisible loads the ad's text and then starts
 * watching edits, and onHidden stops watching. Each edit is stored trimmed and counts as a user
 * change, and text that is not blank is valid.
 */
package com.ebay.app.postAd.views.presenters

import android.text.Editable
import android.text.TextWatcher
import com.ebay.app.postAd.views.PostAdDescriptionView
import com.ebay.elnelix.ca.R

/**
 * The description field: filled from the posting ad while shown, the user's text written back as it
 * is typed; a description is required.
 */
class PostAdDescriptionViewPresenter(private val view: PostAdDescriptionView) {
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // The ad keeps the trimmed text, but the label reacts to the untrimmed text, so a
            // field holding only spaces still shows its label.
            view.postingAd.description = s?.toString()?.trim()
            view.descriptionLabel.visibility = if (s.isNullOrEmpty()) android.view.View.INVISIBLE else android.view.View.VISIBLE
            // Typing clears a shown error once the text is valid, but it never adds one;
            // highlightErrors does that.
            if (isValid()) removeErrors()
            view.dataChanged(true)
        }
    }

    fun onVisible() {
        // The watcher is removed before setText, so loading the ad's own text is not stored back
        // or reported as a user edit.
        view.descriptionText.removeTextChangedListener(watcher)
        view.descriptionText.setText(view.postingAd.description)
        view.descriptionLabel.visibility = if (view.descriptionText.text.isNullOrEmpty()) android.view.View.INVISIBLE else android.view.View.VISIBLE
        view.descriptionText.addTextChangedListener(watcher)
    }

    fun onHidden() {
        view.descriptionText.removeTextChangedListener(watcher)
    }

    fun isValid(): Boolean = !view.descriptionText.text.isNullOrBlank()

    fun highlightErrors() {
        if (!isValid()) {
            view.descriptionText.error = view.context.getString(R.string.post_ad_description_required)
        }
    }

    fun removeErrors() {
        view.descriptionText.error = null
    }

    fun firstInvalidViewPosition(): Int = if (isValid()) -1 else view.top
}
