package com.fenlelia.got.dfp.model

import com.fenlelia.got.adnetwork.api.AdData
import com.fenlelia.got.adnetwork.api.AdDataType

data class DfpAdData (
    val info: String
) : AdData {
    /**
     * Always reports DFP whatever info holds; data returns info unchanged.
     */
    override val adType: AdDataType
        get() = AdDataType.DFP
    override val data: String
        get() = info
}
