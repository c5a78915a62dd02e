/*
 * Gson maps the top-level ratings JSON into a list of RawDetailSummary breakdowns under
 * detailSummary, plus an overall averageTotalScore.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RawUserRatingsSummary(
        @field:Expose
        @field:SerializedName("detailSummary")
        val detailSummary: List<RawDetailSummary>,
        @field:Expose
        @field:SerializedName("averageTotalScore")
        val averageTotalScore: Float
)
