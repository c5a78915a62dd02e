/*
 * Turns typed location text into Google Places autocomplete suggestions, and turns a chosen place
 * ID into an address and coordinates. Each query() call builds a request and pushes it into a
 * relay. The lazily built response stream waits for a quiet period on the given scheduler, then
 * looks up only the newest request and maps its predictions to suggestion items. The session token
 * and location bias are mutable fields that query() reads as defaults, so changing them affects
 * only later calls. fetchPlaceDetails is a separate one-shot Single that does not use the relay.
 */
package com.ebay.app.common.utils

import android.util.Log
import com.ebay.app.common.utils.extensions.normalized
import com.ebay.app.common.utils.extensions.toLatLng
import com.ebay.app.common.utils.extensions.toLatLong
import com.ebay.app.radialSearch.RadialSearchConfig
import com.ebay.app.radialSearch.models.LatLong
import com.ebay.app.radialSearch.models.LocationSuggestionItem
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.jakewharton.rxrelay2.BehaviorRelay
import com.ebay.app.common.utils.Logger
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class GooglePlacesHelper(
        private val placesClient: PlacesClient,
        private val debounceScheduler: Scheduler,
        radialSearchConfig: RadialSearchConfig) {

    private var sessionToken: AutocompleteSessionToken? = null // must persist across each set of keystrokes + place pick, then new one generated for next set
    /**
     * matches() tests the whole trimmed string, so "5 Main" passes via "Ma", "K1" passes, and "1A"
     * or "a" fail.
     */
    private val queryPattern = Pattern.compile(".*[A-Za-z]([A-Za-z]|[0-9]){1,}.*") // a valid query has a letter followed by at least one letter or digit
    /**
     * The relay keeps the latest request, so a subscriber that arrives late still gets the most
     * recent query, subject to the debounce.
     */
    private val queryRequestRelay: BehaviorRelay<FindAutocompletePredictionsRequest> = BehaviorRelay.create()
    /**
     * Built on first access and then reused, so every read of queryRequestStream returns the same
     * observable.
     */
    private val queryRequestStreamDelegate = lazy {
        queryRequestRelay.debounce(DEBOUNCE_TIME_MS, TimeUnit.MILLISECONDS, debounceScheduler)
    }
    private val queryResponseStreamDelegate = lazy {
        // switchMapSingle drops the pending lookup when a newer request arrives, so only the
        // latest query's suggestions are emitted; an upstream error becomes one empty list and
        // then ends the stream.
        queryRequestStream
                .switchMapSingle { getAutoCompleteSingle(it) }
                .onErrorReturn { listOf() }
    }

    private var rectangularBounds: RectangularBounds? = null // Used to bias google places result

    init {
        // The south-west and north-east corners are the same default point, so the initial bias is
        // a single location rather than an area.
        rectangularBounds = RectangularBounds.newInstance(
                LatLngBounds(radialSearchConfig.defaultLocation.toLatLng(), radialSearchConfig.defaultLocation.toLatLng()))
        generateNewAutocompleteSessionToken()
    }

    private val queryRequestStream: Observable<FindAutocompletePredictionsRequest> get() = queryRequestStreamDelegate.value

    val queryResponseStream: Observable<List<LocationSuggestionItem.GooglePlacesAutocomplete>> get() = queryResponseStreamDelegate.value

    fun generateNewAutocompleteSessionToken() {
        sessionToken = AutocompleteSessionToken.newInstance()
    }

    private fun doesQueryMatchPattern(query: String?): Boolean =
            query.normalized()?.trim()?.let { queryPattern.matcher(it).matches() } ?: false

    fun setRectangularBoundsForQuery(southWestPoint: LatLong, northEastPoint: LatLong) {
        rectangularBounds = RectangularBounds.newInstance(
                LatLngBounds(southWestPoint.toLatLng(), northEastPoint.toLatLng()))
    }

    /**
     * Default arguments are evaluated at each call, so every request captures the token and bounds
     * current at that moment; the country defaults to "CA".
     */
    fun query(
            query: String,
            token: AutocompleteSessionToken? = sessionToken,
            bounds: RectangularBounds? = rectangularBounds,
            country: String = "CA") {
        queryRequestRelay.accept(FindAutocompletePredictionsRequest.builder()
                .setQuery(query)
                .setSessionToken(token)
                .setLocationBias(bounds)
                .setCountry(country)
                .build())
    }

    /**
     * A non-matching query and a failed lookup both emit an empty list instead of an error, so one
     * bad request cannot end the switchMap stream.
     */
    private fun getAutoCompleteSingle(request: FindAutocompletePredictionsRequest): Single<List<LocationSuggestionItem.GooglePlacesAutocomplete>> = Single.create { emitter ->
        // Queries that don't match the pattern are answered with no suggestions
        if (!doesQueryMatchPattern(request.query)) {
            emitter.onSuccess(emptyList())
            return@create
        }
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener { response ->
                    Log.v(TAG, "doPlaceAutocomplete::onSuccess with count of ${response.autocompletePredictions.size}")

                    val locationList: List<LocationSuggestionItem.GooglePlacesAutocomplete> = response.autocompletePredictions.map { prediction ->
                        LocationSuggestionItem.GooglePlacesAutocomplete(
                                prediction.placeId,
                                prediction.placeTypes.map { placeType -> PlaceType.fromGooglePlaceType(placeType) },
                                prediction.getPrimaryText(null).toString(),
                                prediction.getSecondaryText(null).toString(),
                                prediction.distanceMeters,
                                prediction.getFullText(null).toString())
                    }
                    emitter.onSuccess(locationList)
                }
                .addOnFailureListener { exception ->
                    if (exception is ApiException) {
                        Log.e(TAG, "Place not found: " + exception.statusCode)
                    }
                    Log.e(TAG, "Got an autocomplete error: $exception")
                    emitter.onSuccess(emptyList())
                }
    }

    fun fetchPlaceDetails(placeId: String, fieldsList: List<Place.Field> = listOf(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.ADDRESS)): Single<PlaceDetails> {
        return getPlaceDetailsSingle(FetchPlaceRequest.newInstance(placeId, fieldsList))
    }

    private fun getPlaceDetailsSingle(request: FetchPlaceRequest): Single<PlaceDetails> = Single.create { emitter ->
        placesClient.fetchPlace(request)
                .addOnSuccessListener { response ->
                    Log.v(TAG, "doGetPlaceDetails::onSuccess received for placeId=${response.place.id} and lon=${response.place.latLng?.longitude}, lat=${response.place.latLng?.latitude}")
                    // Builds the result from the ID, address and coordinates, which are the three
                    // fields the default field list requests.
                    emitter.onSuccess(PlaceDetails(response.place.id!!, response.place.address!!, response.place.latLng?.toLatLong()!!))
                }
                .addOnFailureListener { exception: Exception ->
                    Log.e(TAG, "onFailure::Place not found: $exception")
                    // tryOnError does not deliver the error if the subscriber has already
                    // disposed, which avoids RxJava's undeliverable-error path.
                    emitter.tryOnError(exception)
                }
    }

    class PlaceDetails(private val id: String, private val address: String, val latLng: LatLong)

    enum class PlaceType {
        CITY,
        PROVINCE, // State
        COUNTRY,
        NONE;

        companion object {
            /**
             * Only three Google types have a counterpart here; for example, LOCALITY becomes CITY,
             * and any other type, such as ROUTE, becomes NONE.
             */
            fun fromGooglePlaceType(googlePlaceType: Place.Type): PlaceType {
                return when (googlePlaceType) {
                    Place.Type.LOCALITY -> {
                        CITY
                    }
                    Place.Type.ADMINISTRATIVE_AREA_LEVEL_1 -> {
                        PROVINCE
                    }
                    Place.Type.COUNTRY -> {
                        COUNTRY
                    }
                    else -> {
                        NONE
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = Logger.getTag(GooglePlacesHelper::class.java)
        /**
         * Requests must be 200 ms apart before one is sent, so typing "Tor" in quick keystrokes
         * produces a single lookup for "Tor".
         */
        private const val DEBOUNCE_TIME_MS: Long = 200
    }
}
