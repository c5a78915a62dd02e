/*
 * Feeds one product ad through PapiAdmarktPlaAdListMapper and checks the single resulting ad field
 * by field.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd
import com.ebay.app.common.models.raw.RawPapiAdmarktPlaAd
import com.ebay.app.common.models.raw.RawPapiAdmarktPlaAds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** AdMarkt's product ads as list ads: plain-text title, price with the site's currency when none is given, one picture. */
@RunWith(RobolectricTestRunner::class)
class PapiAdmarktPlaAdListMapperTest {
    @Test
    fun productAdsBecomeAds() {
        val raw = RawPapiAdmarktPlaAd().apply {
            id = "p9"
            // HTML tags are stripped and the &amp; entity is decoded, giving "Desk & chair".
            title = "<b>Desk</b> &amp; chair"
            businessName = "Shop"
            channelId = 3L
            pictureUrl = "http://127.0.0.1/p9.jpg"
            // No currency is set on this price, so the mapped ad takes CAD. The BigDecimal keeps
            // its two decimals, so the value comes out as "99.50" rather than "99.5".
            price = RawPapiHomeFeedAd.RawPapiHomeFeedPrice().apply { amount = BigDecimal("99.50"); type = "SPECIFIED_AMOUNT" }
        }
        val ad = PapiAdmarktPlaAdListMapper().map(RawPapiAdmarktPlaAds().apply { admarktPlaAds = listOf(raw) }).adList.single()
        assertEquals("Desk & chair", ad.title)
        assertEquals("99.50", ad.priceValue)
        assertEquals("CAD", ad.currencyCode)
        // No highest price is given, and the mapper sets an empty string rather than null.
        assertEquals("", ad.highestPriceValue)
        // The Long channel id 3 becomes the string "3".
        assertEquals("3", ad.channelId)
        assertEquals("Shop", ad.casBusinessName)
        assertEquals("http://127.0.0.1/p9.jpg", ad.pictures.single().imageUrls["thumbnail"])
    }
}
