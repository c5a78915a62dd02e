package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * How many ratings gave one score.
 */
class RawScoreCount(
        @field:Expose
        @field:SerializedName("score")
        val score: Int,
        @field:Expose
        @field:SerializedName("count")
        val count: Int
)
