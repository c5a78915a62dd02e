/*
 * Drives GooglePlacesHelper with a fake PlacesClient that records each query and answers with one
 * prediction or one place. An RxJava TestScheduler is passed in so that waiting time passes only
 * when type() advances it. type() feeds the queries, moves that clock 200 ms, and then drains the
 * main looper, where the Tasks' results are delivered.
 */
package com.ebay.app.common.utils

import android.os.Looper
import com.ebay.app.radialSearch.RadialSearchConfig
import com.ebay.app.radialSearch.RadialSearchRepository
import com.ebay.app.radialSearch.models.LatLong
import com.ebay.app.radialSearch.models.LocationSuggestionItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Location suggestions as the user types: only the last query of a burst, and only one with a letter
 * and one more letter or digit (accents aside), reaches the place service; its predictions become
 * suggestions. A picked place's details come back with its coordinates.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePlacesHelperTest {
    private val asked = mutableListOf<String>()
    /**
     * Each prediction echoes the query as its primary text, so a suggestion shows which query
     * produced it.
     */
    private val client = object : PlacesClient {
        override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
            asked += request.query
            return Tasks.forResult(FindAutocompletePredictionsResponse(listOf(
                    AutocompletePrediction("p1", listOf(Place.Type.LOCALITY, Place.Type.COUNTRY), request.query, "ON", 1200))))
        }

        override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
                Tasks.forResult(FetchPlaceResponse(Place("p1", "1 Main St", LatLng(43.5, -79.5))))
    }
    private val scheduler = TestScheduler()
    /**
     * The helper times its waits on the scheduler passed in here, so the test decides when they
     * pass.
     */
    private val helper = GooglePlacesHelper(client, scheduler, RadialSearchConfig(RadialSearchRepository()))

    private fun type(vararg queries: String) {
        queries.forEach { helper.query(it) }
        // 200 ms is enough to close a burst. Queries given in one type() call fall in the same
        // burst.
        scheduler.advanceTimeBy(200, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun suggestionsForTheLastValidQuery() {
        val suggestions = helper.queryResponseStream.test()
        // "12" has no letter, so no request is made for it. An empty suggestion list is still
        // emitted, and it is the first value checked below.
        type("12")
        // "To" alone would also qualify, so it is the burst that drops it: only the last query,
        // "Tor", is sent.
        type("To", "Tor")
        // É counts as a letter, so "É1" is sent.
        type("É1")
        assertEquals(listOf("Tor", "É1"), asked)
        assertEquals(emptyList<LocationSuggestionItem>(), suggestions.values()[0])
        assertEquals(listOf(LocationSuggestionItem.GooglePlacesAutocomplete("p1",
                listOf(GooglePlacesHelper.PlaceType.CITY, GooglePlacesHelper.PlaceType.COUNTRY), "Tor", "ON", 1200, "Tor, ON")),
                suggestions.values()[1])
        // There is one emission per burst: the empty list, then "Tor", then "É1".
        assertEquals(3, suggestions.valueCount())
    }

    @Test
    fun placeDetails() {
        val details = helper.fetchPlaceDetails("p1").test()
        // Place details need only the looper drained, not the scheduler advanced.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLong(43.5, -79.5), details.values().single().latLng)
    }
}
