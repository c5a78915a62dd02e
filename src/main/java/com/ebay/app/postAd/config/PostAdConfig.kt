package com.ebay.app.postAd.config

/** The site's post-ad settings. */
class PostAdConfig private constructor() {
    /** Whether posting goes through the step-by-step post flow. */
    fun isPostFlowFeatureEnabled(): Boolean = true

    /** Categories whose ads can't be edited (or reposted from a link): none on this site. */
    fun getEditBlockedCategoryIds(): List<String> = emptyList()

    companion object {
        private val instance = PostAdConfig()

        fun getInstance(): PostAdConfig = instance
    }
}
