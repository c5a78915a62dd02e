/*
 * Acts as an Rx Function that builds UserRatingDetails from a raw ratings summary, producing one
 * summary for each direction (B2S and S2B) plus a combined one. Each direction's per-score counts
 * are bucketed into RatingCounts, and a missing direction is replaced by an empty summary. The
 * combined counts are field-by-field sums, while the combined average comes straight from the raw
 * total average.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.userAccount.models.RatingCounts
import com.ebay.app.userAccount.models.RatingSummary
import com.ebay.app.userAccount.models.UserRatingDetails
import com.ebay.app.userAccount.models.raw.RawDetailSummary
import com.ebay.app.userAccount.models.raw.RawDirection
import com.ebay.app.userAccount.models.raw.RawUserRatingsSummary
import io.reactivex.functions.Function

class PapiUserRatingsMapper : Function<RawUserRatingsSummary, UserRatingDetails> {

    /**
     * The total adds every score entry, including scores outside 1 to 5, which are counted but not
     * bucketed. A repeated score keeps only its last count. For example, entries 5→3 and 4→2 give
     * total 5, ratingsOf5 3 and ratingsOf4 2.
     */
    private fun RawDetailSummaryToRatingSummary(rds: RawDetailSummary): RatingSummary {
        var total = 0
        var ratingsOf1 = 0
        var ratingsOf2 = 0
        var ratingsOf3 = 0
        var ratingsOf4 = 0
        var ratingsOf5 = 0
        rds.scoreCounts.forEach {
            total += it.count
            when (it.score) {
                1 -> ratingsOf1 = it.count
                2 -> ratingsOf2 = it.count
                3 -> ratingsOf3 = it.count
                4 -> ratingsOf4 = it.count
                5 -> ratingsOf5 = it.count
            }
        }
        return RatingSummary(rds.averageScore, RatingCounts(total, ratingsOf1, ratingsOf2, ratingsOf3, ratingsOf4, ratingsOf5))
    }

    /**
     * Counts are added field by field. The average is taken from the caller rather than computed
     * from the two inputs.
     */
    private fun getCombinedRatingSummary(b2s: RatingSummary, s2b: RatingSummary, combinedAvgScore: Float): RatingSummary {
        return RatingSummary(
            combinedAvgScore,
            RatingCounts(
                b2s.ratingCounts.total + s2b.ratingCounts.total,
                b2s.ratingCounts.ratingsOf1 + s2b.ratingCounts.ratingsOf1,
                b2s.ratingCounts.ratingsOf2 + s2b.ratingCounts.ratingsOf2,
                b2s.ratingCounts.ratingsOf3 + s2b.ratingCounts.ratingsOf3,
                b2s.ratingCounts.ratingsOf4 + s2b.ratingCounts.ratingsOf4,
                b2s.ratingCounts.ratingsOf5 + s2b.ratingCounts.ratingsOf5
            )
        )
    }

    override fun apply(rawRatingsSummary: RawUserRatingsSummary): UserRatingDetails {
        // Only the first entry for each direction is used, and later duplicates are ignored.
        var b2sDetailSummary: RawDetailSummary? = rawRatingsSummary.detailSummary.firstOrNull { it.rawDirection == RawDirection.B2S }
        if (b2sDetailSummary == null) {
            b2sDetailSummary = getEmptyDirectionSummary(RawDirection.B2S)
        }
        var s2bDetailSummary: RawDetailSummary? = rawRatingsSummary.detailSummary.firstOrNull { it.rawDirection == RawDirection.S2B }
        if (s2bDetailSummary == null) {
            s2bDetailSummary = getEmptyDirectionSummary(RawDirection.S2B)
        }
        val b2sSummary = RawDetailSummaryToRatingSummary(b2sDetailSummary)
        val s2bSummary = RawDetailSummaryToRatingSummary(s2bDetailSummary)
        val combinedRatingSummary = getCombinedRatingSummary(b2sSummary, s2bSummary, rawRatingsSummary.averageTotalScore)
        return UserRatingDetails(
            combinedRatingSummary, b2sSummary, s2bSummary
        )
    }

    companion object {
        /**
         * An empty score list and a 0 average make the direction contribute zero counts to the
         * combined summary.
         */
        fun getEmptyDirectionSummary(rawDirection: RawDirection): RawDetailSummary {
            return RawDetailSummary(rawDirection, emptyList(), 0f)
        }
    }
}
