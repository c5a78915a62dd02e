package com.ebay.app.postAd.views.universalLocation

import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.EditorInfo
import com.ebay.app.common.location.LocationManager
import com.ebay.app.common.location.models.Location
import com.ebay.app.postAd.activities.PostAdHost
import com.ebay.app.postAd.utils.LocationViewState
import com.ebay.elnelix.ca.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale

private val NOT_A_WORD = Regex("[^\\p{L}\\p{N}]+")

/**
 * The address field's logic: an address the user entered (Done, or leaving the field) is looked up
 * in the app's location tree; the place found becomes the posting ad's location and shows as the
 * field's helper text, an address in no known place shows an error.
 */
class UniversalLocationAddressEditTextPresenter(
    private val view: UniversalLocationAddressEditText,
    private val afterTextChanges: Observable<CharSequence>
) {
    private var currentAddress = ""
    private var resolvedAddress: String? = null
    private var subscription: Disposable? = null

    fun onStart() {
        subscription?.dispose()
        subscription = afterTextChanges.subscribe { text ->
            currentAddress = text.toString()
            if (addressStringHasChanged()) {
                view.setHelperText("")
                view.setHelperTextAlwaysShown(false)
            }
        }
    }

    fun onStop() {
        subscription?.dispose()
        subscription = null
    }

    fun addressStringHasChanged(): Boolean = currentAddress.trim() != (resolvedAddress ?: "").trim()

    fun onEditorAction(actionId: Int) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.hideKeyboard()
            search()
        }
    }

    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus && addressStringHasChanged()) {
            search()
        }
    }

    fun setAddress(addressString: String) {
        resolvedAddress = addressString
        currentAddress = addressString
        view.setAddressString(addressString)
    }

    fun setError(errorString: String?) {
        view.setErrorText(errorString)
    }

    fun setLocationViewState(state: LocationViewState) {
        state.address?.let { setAddress(it) }
        view.setHelperText(state.placeName ?: "")
        view.setHelperTextAlwaysShown(state.placeName != null)
        setError(state.error)
    }

    /** Looks the entered address up and writes the place found into the posting ad. */
    private fun search() {
        val address = currentAddress.trim()
        if (address.isEmpty()) {
            return
        }
        val place = findPlace(address)
        val host = postAdHost(view.context)
        if (place == null) {
            host?.postingAd?.locationId = null
            host?.storePostingAd()
            setLocationViewState(LocationViewState(null, error = view.context.getString(R.string.post_ad_location_not_found)))
            return
        }
        host?.postingAd?.apply {
            locationId = place.id
            locationName = place.name
            fullAddress = address
            addressLatitude = place.latitude.toString()
            addressLongitude = place.longitude.toString()
        }
        host?.storePostingAd()
        setLocationViewState(LocationViewState(address, place.hierarchyString))
    }

    /** The deepest place of the location tree whose name the address holds as whole words. */
    private fun findPlace(address: String): Location? {
        val words = wordsOf(address)
        return LocationManager.getInstance().locations.values
            .filter { it.name != null && words.contains(wordsOf(it.name)) }
            .maxByOrNull { it.treeDepth }
    }

    /** The text's words, lower case, each with one space before and after it. */
    private fun wordsOf(text: String): String =
        " " + text.lowercase(Locale.ROOT).split(NOT_A_WORD).filter { it.isNotEmpty() }.joinToString(" ") + " "

    private fun postAdHost(context: Context?): PostAdHost? = when (context) {
        is PostAdHost -> context
        is ContextWrapper -> postAdHost(context.baseContext)
        else -> null
    }
}
