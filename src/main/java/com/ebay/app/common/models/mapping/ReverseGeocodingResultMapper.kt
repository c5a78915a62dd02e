/*
 * Turns raw reverse-geocoding results into ReverseGeocodingResult objects by copying each place
 * id, address and address components. A null input or a null results list yields an empty list,
 * never null. Each component's types are copied into a new List with toList.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.models.ReverseGeocodingAddressComponent
import com.ebay.app.common.models.ReverseGeocodingResult
import com.ebay.app.common.models.raw.RawReverseGeocodingResults

class ReverseGeocodingResultMapper : EntityMapper<List<ReverseGeocodingResult>, RawReverseGeocodingResults> {

    override fun mapFromRaw(results: RawReverseGeocodingResults?): List<ReverseGeocodingResult> {
        return results?.results?.map {
            val placeId = it.placeId
            val address = it.address
            val addressComponents = it.addressComponents.map { cp ->
                ReverseGeocodingAddressComponent(cp.longName, cp.shortName, cp.types.toList())
            }
            ReverseGeocodingResult(placeId, address, addressComponents)
        } ?: emptyList()
    }
}
