/*
 * Stands in for a sponsored ad slot until a real advertisement replaces it. It reports the given
 * provider, a random UUID id unless one is passed, and no VIP. Equality also requires Ad's own
 * equals and a matching id, and hashCode mixes the provider and id into Ad's hash.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import java.util.UUID

/**
 * Object representing a placeholder ad content which need to be replaced with actual advertisement.
 */
open class SponsoredAdPlaceholder(private val adProvider: AdInterface.AdProvider,
                                  private val id: String = UUID.randomUUID().toString()
): Ad() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match keeps different subclasses from being equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as SponsoredAdPlaceholder
        return id == other.id
    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return adProvider
    }

    override fun getId(): String {
        return id
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + adProvider.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun hasVIP(): Boolean {
        return false
    }
}
