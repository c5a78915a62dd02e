/*
 * Wraps a raw info string as ad data tagged with the DFP ad type.
 */
package com.fenlelia.got.dfp.model

import com.fenlelia.got.adnetwork.api.AdData
import com.fenlelia.got.adnetwork.api.AdDataType

data class DfpAdData (
    val info: String
) : AdData {
    override fun getAdType(): AdDataType = AdDataType.DFP

    override fun getData(): String = info
}
