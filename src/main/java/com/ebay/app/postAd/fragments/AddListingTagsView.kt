package com.ebay.app.postAd.fragments

/** The listing tags step as its presenter drives it: the tags, the entry field, its error and suggestions. */
interface AddListingTagsView {
    fun addTag(tag: String)
    fun removeTag(tag: String)
    fun getEnteredText(): String?
    fun clearInput()
    fun showSuggestions(suggestions: List<String>)
    fun hideSuggestions()
    fun setErrorText(text: String)
    fun hideErrorText()
    fun showErrorState()
    fun resetInputState()
    fun trackAnalyticsEvent(category: String, event: String, label: String?)
}
