/*
 * Hosts the listing tags step and hands the entry field's input, suggestion taps and tag taps to
 * AddListingTagsFragmentPresenter, which calls back through AddListingTagsView to add or remove
 * tag rows, show suggestions and show errors. The presenter is seeded with the posting ad's
 * listingTags, attached once the listeners are set, and detached when the view is destroyed. Done
 * stores the posting ad on the host activity, posts PostAdRefreshEvent so the form redraws, and
 * pops this step off the back stack.
 */
package com.ebay.app.postAd.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.postAd.ListingTagsAnalyticsHelper
import com.ebay.app.postAd.ListingTagsValidator
import com.ebay.app.postAd.activities.PostAdBaseActivity
import com.ebay.app.postAd.events.PostAdRefreshEvent
import com.ebay.app.postAd.fragments.presenters.AddListingTagsFragmentPresenter
import com.ebay.app.search.repositories.SearchSuggestionsRepository
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.EventBus

/**
 * The listing tags step of the form: a tag typed (Done on the keyboard) or picked from the server's
 * suggestions is added when the validator takes it, else the field shows why; a tap on a tag removes
 * it. The ad's own tag list is the one edited; Done goes back to the form.
 */
class AddListingTagsFragment : PostAdStepFragment(), AddListingTagsView {
    /**
     * Built once per fragment instance, so it outlives view recreation; attach and detach follow
     * the view's lifetime.
     */
    private val presenter = AddListingTagsFragmentPresenter(SearchSuggestionsRepository(), ListingTagsValidator(),
            ResourceRetriever(), ListingTagsAnalyticsHelper())
    private lateinit var input: EditText
    private lateinit var error: TextView
    private lateinit var tags: LinearLayout
    private lateinit var suggestions: ListView

    override fun getLayoutResId(): Int = R.layout.post_ad_listing_tags

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        input = view.findViewById(R.id.listing_tags_input)
        error = view.findViewById(R.id.listing_tags_error)
        tags = view.findViewById(R.id.listing_tags_list)
        suggestions = view.findViewById(R.id.listing_tags_suggestions)
        // Each edit passes through the presenter's filter: under the InputFilter contract its
        // result replaces the inserted text, and null keeps the text as typed.
        input.filters = arrayOf(InputFilter { source, _, _, _, _, _ -> presenter.getInputFilter(source?.toString()) })
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // onTextChanged reaches the presenter first, then afterTextChanged hands it the whole
            // current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = presenter.onTextChanged()
            override fun afterTextChanged(s: Editable) = presenter.onEditTextChange(s.toString())
        })
        // Only the keyboard's Done adds the typed tag; returning true for Done consumes the event
        // so its default handling is skipped, while other actions go on as usual.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) presenter.validateAndAddEnteredTag()
            actionId == EditorInfo.IME_ACTION_DONE
        }
        // The adapter holds plain strings (see showSuggestions), so the tapped item is cast to
        // String.
        suggestions.setOnItemClickListener { parent, _, position, _ -> presenter.suggestionClicked(parent.getItemAtPosition(position) as String) }
        view.findViewById<View>(R.id.post_ad_step_done).setOnClickListener {
            // Stores before posting PostAdRefreshEvent, so the form's views refresh against the ad
            // as stored, then leaves this step.
            val host = requireActivity() as PostAdBaseActivity
            host.storePostingAd()
            EventBus.getDefault().post(PostAdRefreshEvent())
            parentFragmentManager.popBackStack()
        }
        // initData runs before attach, so the presenter already holds the ad's current tags when
        // it attaches.
        presenter.initData((requireActivity() as PostAdBaseActivity).postingAd.listingTags)
        presenter.attach(this)
    }

    override fun onDestroyView() {
        // Detached before the views go away, so no presenter callback reaches views of a destroyed
        // layout.
        presenter.detach()
        super.onDestroyView()
    }

    override fun addTag(tag: String) {
        val row = TextView(requireContext())
        row.text = tag
        // The tag text doubles as the view tag that removeTag looks up; with equal tags,
        // findViewWithTag returns the first row.
        row.tag = tag
        row.textSize = 16f
        // Padding is in raw pixels, not dp.
        row.setPadding(0, 12, 0, 12)
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0)
        row.setOnClickListener { presenter.removeTagClicked(tag) }
        tags.addView(row)
    }

    override fun removeTag(tag: String) {
        // Nothing happens when no row carries this tag.
        tags.findViewWithTag<View>(tag)?.let { tags.removeView(it) }
    }

    override fun getEnteredText(): String? = input.text?.toString()

    override fun clearInput() = input.setText("")

    override fun showSuggestions(suggestions: List<String>) {
        this.suggestions.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, suggestions)
        this.suggestions.visibility = View.VISIBLE
    }

    override fun hideSuggestions() {
        suggestions.visibility = View.GONE
    }

    override fun setErrorText(text: String) {
        // Trailing whitespace of the message is dropped before it is shown.
        error.text = text.trimEnd()
        error.visibility = View.VISIBLE
    }

    override fun hideErrorText() {
        error.visibility = View.GONE
    }

    override fun showErrorState() {
        // The error state only recolors the entered text; resetInputState restores the primary
        // text color.
        input.setTextColor(ContextCompat.getColor(requireContext(), R.color.post_ad_error))
    }

    override fun resetInputState() {
        input.setTextColor(ContextCompat.getColor(requireContext(), R.color.textPrimaryLightBackground))
    }

    override fun trackAnalyticsEvent(category: String, event: String, label: String?) {
        // Each call builds a fresh tracker; the label may be null.
        AnalyticsTracker().prepare().setCategory(category).setLabel(label).sendEvent(event)
    }
}
