/*
 * Sends an ad out through AdToTkAdMapper, which builds the TkAd used for posting, and back in
 * through TkAdMapper, which reads a TkAd into an Ad. The first test checks each field in both
 * directions after adding a start time and features to the TkAd. The second test checks what a
 * free price and an unanswered attribute leave out of the TkAd.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.TkAdFeature
import com.ebay.app.common.models.ad.raw.TkAdFeaturesActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An ad written into a TkAd for posting, and the API's TkAd read back into an ad. */
@RunWith(RobolectricTestRunner::class)
class TkAdMappingTest {

    private fun ad() = Ad().apply {
        id = "42"
        title = "Road bike"
        categoryId = "101"
        locationId = "1700281"
        priceType = "SPECIFIED_AMOUNT"
        priceValue = "150"
        currencyCode = "CAD"
        addressStreet = "1 Main St"
        addressZipCode = "H2X 1Y4"
        listingTags = arrayListOf("new", "delivery")
        setPictures(listOf(AdPicture().apply { imageUrls["large"] = "http://127.0.0.1/p/1.jpg" }))
        attributeDataList = listOf(AttributeData().apply {
            name = "age"
            setType(AttributeData.AttributeType.ENUM)
            setSupportedInPost(true)
            setRequiredToPost(true)
            selectedOption = "<5"
        })
    }

    @Test
    fun adToTkAdAndBack() {
        val tkAd = AdToTkAdMapper().getTkAd(ad())
        assertEquals("150", tkAd.price?.amount)
        // The price type goes out in lower-case hyphenated form, and TkAdMapper reads it back in
        // that form rather than as SPECIFIED_AMOUNT.
        assertEquals("specified-amount", tkAd.price?.priceType?.value?.value)
        assertEquals("CAD", tkAd.price?.currencyIsoCode?.value?.value)
        assertEquals("new, delivery", tkAd.listingTags)
        // The selected option "<5" goes out as "less5", and it comes back as "less5", not as "<5".
        assertEquals("less5", tkAd.attributes?.single()?.valueElements?.single()?.value)
        assertEquals("http://127.0.0.1/p/1.jpg", tkAd.pictures?.single()?.links?.single()?.href)
        assertEquals("1 Main St", tkAd.address?.street)

        tkAd.startDateTime = "2024-03-01T10:00:00.000Z"
        // A feature whose value is "false" counts as purchased but not active. A null value still
        // counts as active.
        tkAd.featuresActive = TkAdFeaturesActive(listOf(TkAdFeature("TOP_AD", "false"), TkAdFeature("URGENT", null)))
        val ad = TkAdMapper().mapFromRaw(tkAd)
        assertEquals("Road bike", ad.title)
        assertEquals("150", ad.priceValue)
        assertEquals("specified-amount", ad.priceType)
        assertEquals("CAD", ad.currencyCode)
        assertEquals("1700281", ad.locationId)
        assertEquals("H2X 1Y4", ad.addressZipCode)
        // Tags are joined with ", " going out but split on the comma alone coming back, so the
        // second tag returns with its leading space.
        assertEquals(listOf("new", " delivery"), ad.listingTags)
        assertEquals("less5", ad.attributeDataList.single().selectedOption)
        assertEquals("http://127.0.0.1/p/1.jpg", ad.pictures.single().imageUrls["large"])
        // 1709287200000 is the start time above in epoch milliseconds, read as UTC because of its
        // Z suffix.
        assertEquals(1709287200000L, ad.postDate?.time)
        assertEquals(setOf("URGENT"), ad.activeFeatures)
        assertEquals(setOf("TOP_AD", "URGENT"), ad.purchasedFeatures)
    }

    @Test
    fun freePricePostsNoAmountAndEmptyAttributesAreLeftOut() {
        val tkAd = AdToTkAdMapper().getTkAd(ad().apply {
            priceType = "FREE"
            // This STRING attribute has no selected option, so it is left out of the TkAd even
            // though it is required to post.
            attributeDataList = listOf(AttributeData().apply { name = "colour"; setType("STRING"); setSupportedInPost(true); setRequiredToPost(true) })
        })
        // With a FREE price, no amount and no currency are sent. The ?. calls keep these checks
        // from failing if no price element exists at all.
        assertNull(tkAd.price?.amount)
        assertNull(tkAd.price?.currencyIsoCode)
        assertTrue(tkAd.attributes!!.isEmpty())
        // An end time that does not parse gives a null expiration date instead of an exception.
        assertNull(TkAdMapper().mapFromRaw(tkAd.apply { endDateTime = "not a date" }).expirationDate)
    }
}
