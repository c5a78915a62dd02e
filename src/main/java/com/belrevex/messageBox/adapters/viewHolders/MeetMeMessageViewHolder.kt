/*
 * A view holder that shows a meet-me message and leaves every display decision to its presenter,
 * which calls back through the setters and show methods here. display hands the data to
 * presenter.bind, and the presenter then sets the text, button visibility and map. The map loads
 * asynchronously: loadMap stores the GoogleMap when it is ready and then calls
 * presenter.onMapReady. Until then, showPin and moveMapToLocation do nothing. Click subscriptions
 * made at construction live in one CompositeDisposable that onDestroy releases together with the
 * presenter.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import androidx.core.content.ContextCompat
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.addPin
import com.belrevex.messageBox.extensions.inflate
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribe
import com.belrevex.messageBox.extensions.toLatLng
import com.belrevex.messageBox.meetme.MeetMeMessageLayout
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.models.Location
import com.belrevex.messageBox.models.MessageBoxObject
import com.belrevex.messageBox.rx.Disposer
import com.belrevex.messageBox.views.LifecycleAwareComponent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class MeetMeMessageViewHolder(private val layout: MeetMeMessageLayout, private val context: Context) : MessageBoxViewHolder(layout.inflate(context)),
        MeetMeMessageViewHolderInterface, LifecycleAwareComponent, Disposer {

    /**
     * Collects every click subscription from bindClicks so that one dispose() call in onDestroy
     * ends them all.
     */
    override val disposable = CompositeDisposable()
    /**
     * Stays null until the getMapAsync callback runs, so the safe calls in showPin and
     * moveMapToLocation skip map work requested earlier.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Built lazily with this holder as its view, so it is created on the first bind or click
     * rather than in the constructor.
     */
    private val presenter: MeetMeMessageViewHolderPresenter by lazy { MeetMeMessageViewHolderPresenter(this) }

    init {
        bindClicks()
        // Registers this holder as a lifecycle observer, which is how onDestroy below gets a
        // chance to clean up.
        lifecycle.addObserver(this)
    }

    override fun getContext(): Context = context

    override fun <T : MessageBoxObject> display(data: T) {
        presenter.bind(data)
    }

    // Button clicks are throttled so repeated taps trigger a single action
    private fun bindClicks() {
        layout.buttonAccept.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { presenter.onAcceptClicked() }.addTo(disposable)
        layout.buttonDecline.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { presenter.onDeclineClicked() }.addTo(disposable)
        // Cancel deliberately reuses the decline handler.
        layout.buttonCancel.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { presenter.onDeclineClicked() }.addTo(disposable)
        layout.buttonNewTime.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { presenter.onNewTimeClicked() }.addTo(disposable)
        layout.buttonRetry.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { presenter.onRetryClicked() }.addTo(disposable)
    }

    override fun setLocation(location: String) {
        layout.locationText.text = location
    }

    override fun setDayAndTime(dayAndTime: String) {
        layout.dayAndTimeText.text = dayAndTime
    }

    override fun setSubTitle(stringRes: Int) {
        layout.subTitleText.text = context.resources.getString(stringRes)
    }

    override fun setSubTitleColor(colorRes: Int) {
        layout.subTitleText.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    override fun showMap(shouldShow: Boolean) {
        layout.mapView.setVisible(shouldShow)
    }

    override fun showOfferButtons(shouldShow: Boolean) {
        layout.buttonAccept.setVisible(shouldShow)
        layout.buttonDecline.setVisible(shouldShow)
        // Accept, decline and new-time always change visibility together, as one offer group.
        layout.buttonNewTime.setVisible(shouldShow)
    }

    override fun showRetryButton(shouldShow: Boolean) {
        layout.buttonRetry.setVisible(shouldShow)
    }

    override fun showCancelButton(shouldShow: Boolean) {
        layout.buttonCancel.setVisible(shouldShow)
    }

    override fun loadMap() {
        // The MapView must get onCreate before getMapAsync. Passing null means no saved state is
        // restored.
        layout.mapView.onCreate(null)
        layout.mapView.getMapAsync { map ->
            googleMap = map
            presenter.onMapReady()
        }
    }

    override fun showPin(location: Location) {
        googleMap?.addPin(location.toLatLng())
    }

    override fun moveMapToLocation(location: Location) {
        // Centres the camera on the location at a fixed zoom level of 15.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 15f))
    }

    override fun changeTimeAndDate(addressString: String) {
        MeetMeHubActivity.launch(context, addressString)
    }

    override fun onDestroy() {
        // Clears the presenter first so it stops driving this holder before the click streams are
        // disposed and the superclass tears down.
        presenter.clear()
        dispose()
        super.onDestroy()
    }

    companion object

}
