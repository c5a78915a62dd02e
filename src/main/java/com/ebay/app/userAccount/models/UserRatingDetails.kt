package com.ebay.app.userAccount.models

/**
 * A user's ratings: all of them, those as seller (buyer to seller) and those as buyer (seller to buyer).
 */
data class UserRatingDetails(
    val combinedRatingSummary: RatingSummary,
    val b2sRatingSummary: RatingSummary,
    val s2bRatingSummary: RatingSummary
)

data class RatingSummary(val averageScore: Float, val ratingCounts: RatingCounts)

data class RatingCounts(
    val total: Int,
    val ratingsOf1: Int,
    val ratingsOf2: Int,
    val ratingsOf3: Int,
    val ratingsOf4: Int,
    val ratingsOf5: Int
)
