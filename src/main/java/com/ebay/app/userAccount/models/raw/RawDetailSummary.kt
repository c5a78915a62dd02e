/*
 * Gson maps one rating breakdown from the JSON keys direction, scoreSummary and averageScore; the
 * @field targets put the annotations on the backing fields, where Gson reads them.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RawDetailSummary(
        @field:Expose
        @field:SerializedName("direction")
        val rawDirection: RawDirection,
        @field:Expose
        @field:SerializedName("scoreSummary")
        val scoreCounts: List<RawScoreCount>,
        @field:Expose
        @field:SerializedName("averageScore")
        val averageScore: Float
)
