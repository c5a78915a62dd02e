/*
 * Keeps the list of tags being entered for a listing, checks each candidate with the validator
 * before adding it, and mirrors every addition and removal onto the attached view. initData has to
 * run before attach or any tag method, because currentTags is lateinit. Typed text starts a
 * suggestion fetch, and the results come back through a listener registered in attach and removed
 * in detach. A two-value state remembers whether the last check failed, so the next text change
 * can clear the error display.
 */
package com.ebay.app.postAd.fragments.presenters

import com.ebay.app.common.utils.Logger
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.common.mvp.BasePresenter
import com.ebay.app.postAd.ListingTagsAnalyticsHelper
import com.ebay.app.postAd.ListingTagsValidator
import com.ebay.app.postAd.fragments.AddListingTagsView
import com.ebay.app.search.repositories.SearchSuggestionsRepository
import io.reactivex.disposables.CompositeDisposable

class AddListingTagsFragmentPresenter constructor(
        private val searchSuggestionsRepository: SearchSuggestionsRepository,
        private val listingTagsValidator: ListingTagsValidator,
        private val resourceRetriever: ResourceRetriever,
        private val analyticsHelper: ListingTagsAnalyticsHelper
) : BasePresenter<AddListingTagsView>() {

    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Holds a reference to this presenter; attach registers it with the repository and detach
     * unregisters it.
     */
    private val searchSuggestionUpdateListener: SearchSuggestionUpdateListener = SearchSuggestionUpdateListener(this)

    /**
     * Reading this before initData throws UninitializedPropertyAccessException.
     */
    private lateinit var currentTags: MutableList<String>

    private var state: TagsValidationState = TagsValidationState.VALID

    enum class TagsValidationState {
        VALID, ERROR
    }

    private fun addTagAndSetScreenStateToValid(tag: String) {
        currentTags.add(tag)
        getView()?.run {
            addTag(tag)
            clearInput()
            hideErrorText()
            trackAnalyticsEvent("tags", "PostAdTags", null)
        }
        state = TagsValidationState.VALID
    }

    private fun validateAndTryToAddTag(tag: String): Boolean {
        // toList passes a snapshot, so the validator sees the tags as they were before this one is
        // added.
        val validationResult = listingTagsValidator.validateEnteredText(currentTags.toList(), tag)
        val isTextValid = validationResult.valid
        if (isTextValid) {
            //valid tag -> add the tag, mark screen state as Valid
            addTagAndSetScreenStateToValid(tag)
        } else {
            //invalid tag -> show errors, mark screen state as Error
            onTagInvalid(validationResult)
        }
        return isTextValid
    }

    fun initData(existingTag: ArrayList<String>?) {
        // A non-null list is kept by reference, so later adds and removes also change the caller's
        // list.
        currentTags = existingTag ?: ArrayList()
    }

    fun onEditTextChange(searchText: String) {
        // Empty input hides the suggestions without fetching anything.
        if (searchText.isEmpty()) {
            getView()?.hideSuggestions()
            return
        }
        searchSuggestionsRepository.fetchSuggestions(null, searchText)
    }

    fun validateAndAddEnteredTag() {
        // Nothing happens when no view is attached or the entered text is null.
        getView()?.getEnteredText()?.let(this::validateAndTryToAddTag)
    }

    override fun attach(view: AddListingTagsView) {
        super.attach(view)
        searchSuggestionsRepository.addListener(searchSuggestionUpdateListener)
        // Replays the stored tags into a newly attached view, so it shows them again after a
        // reattach.
        currentTags.forEach { view.addTag(it) }
    }

    fun suggestionClicked(suggestion: String) {
        // On an invalid suggestion the suggestions stay visible and only the error is shown.
        if (!validateAndTryToAddTag(suggestion)) {
            return
        }
        getView()?.run {
            hideSuggestions()
            clearInput()
        }
    }

    fun removeTagClicked(tag: String) {
        getView()?.removeTag(tag)
        // remove drops only the first equal entry.
        currentTags.remove(tag)
        analyticsHelper.trackTagRemoved(tag)
    }

    fun onTextChanged() {
        // The state is not reset to VALID here, so each text change keeps clearing the error until
        // a valid tag is added.
        if (state == TagsValidationState.ERROR) {
            getView()?.hideErrorText()
            getView()?.resetInputState()
        }
    }

    private fun onTagInvalid(validation: ListingTagsValidator.ListingTagsValidation) {
        getView()?.run {
            setErrorText(getConcatenatedErrorText(validation.errors))
            showErrorState()
        }
        state = TagsValidationState.ERROR
    }

    private fun getConcatenatedErrorText(errors: List<ListingTagsValidator.TagValidationError>): String {
        // Each message is followed by a newline, so two errors "A" and "B" give "A\nB\n", and no
        // errors give "".
        var resultText = ""
        errors.forEach { error ->
            resultText = resultText.plus(resourceRetriever.getString(error.descriptionResId) + "\n")
        }
        return resultText
    }

    override fun detach() {
        super.detach()
        searchSuggestionsRepository.removeListener(searchSuggestionUpdateListener)
        // clear disposes the current subscriptions but leaves the composite usable for a later
        // attach.
        disposable.clear()
    }

    /**
     * Returns "" when the text contains special characters, and null otherwise, including for null
     * input.
     */
    fun getInputFilter(text: String?): String? {
        val newText: String? = if (text == null) {
            null
        } else {
            if (listingTagsValidator.containsSpecialCharacters(text.toString()))
                ""
            else
                null
        }
        return newText
    }

    companion object {
        private val LOG_TAG = Logger.tagFor(AddListingTagsFragmentPresenter::class.java)
    }
}
