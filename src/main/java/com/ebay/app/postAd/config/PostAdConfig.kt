package com.ebay.app.postAd.config

/** The site's post-ad settings. */
class PostAdConfig private constructor() {
    /** Whether the post flow's feature step follows a post (a payable ad goes on to pay its listing fee). */
    fun isPostFlowFeatureEnabled(): Boolean = true

    /** Categories whose ads can't be edited (or reposted from a link): none on this site. */
    fun getEditBlockedCategoryIds(): List<String> = emptyList()
    /** Adult categories, where an ad's performance tips are allowed: none on this site. */
    fun getCategoryIds(): List<String> = emptyList()
    /** Categories the post flow's category picker leaves out. */
    fun getHiddenCategoryIds(): List<String> = emptyList()

    /** How many category suggestions the picker shows at most. */
    fun getMaxCategorySuggestions(): Int = 3

    /** A title up to this long gets no category suggestions. */
    fun getMinTitleLengthForSuggestions(): Int = 2

    /** A title longer than this is handed to the category picker for its suggestions. */
    fun getMinTitleLength(): Int = 2

    /** The typeface of the form's floating labels; null keeps the field's own. */
    /** Which of a category's price types a new offered ad starts with (the fixed price comes first). */
    fun getOfferedPriceTypePosition(): Int = 0

    /** Which of a category's price types a new wanted ad starts with ("please contact" comes second). */
    fun getWantedPriceTypePosition(): Int = 1

    fun getAccentTypeface(context: android.content.Context): android.graphics.Typeface? = null

    companion object {
        private val instance = PostAdConfig()

        fun getInstance(): PostAdConfig = instance
    }
}
