/*
 * Shows the contact section of an ad-details screen and hands all ad data, clicks and events to a
 * presenter that gets a poster-contact action and a main-thread handler. The view subscribes to
 * the default EventBus only between resume and pause, so ad-loaded, contact and dialog-click
 * events reach the presenter on the main thread only while active.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ebay.app.common.adDetails.events.AdLoadedEvent
import com.ebay.app.common.adDetails.views.presenters.AdDetailsContactViewPresenter
import com.ebay.app.common.events.ContactEvent
import com.ebay.app.common.events.DialogButtonClickEvent
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.contactPoster.actions.PosterContactAction
import com.ebay.app.messageBoxSdk.activities.LifecycleAwareComponent
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsContactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), LifecycleAwareComponent {

    private val presenter: AdDetailsContactViewPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.ad_details_contact, this, true)
        lifecycle.addObserver(this)
        presenter = AdDetailsContactViewPresenter(PosterContactAction(context), Handler(Looper.getMainLooper()))
    }

    fun goToConversationWithPoster() {
        presenter.goToConversationWithPoster()
    }

    fun goToEmailWithPoster() {
        presenter.goToEmailWithPoster()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Being sticky, this receives the most recent AdLoadedEvent as soon as the view registers in
     * onResume, even if the ad loaded earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdLoadedEvent) {
        presenter.ad = event.ad
        presenter.updateView()
    }

    override fun onPause() {
        super.onPause()
        val bus = EventBus.getDefault()
        // The check skips unregistering a view that was never registered.
        if (bus.isRegistered(this)) bus.unregister(this)
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        val bus = EventBus.getDefault()
        // The check matters because EventBus throws when the same subscriber registers twice.
        if (!bus.isRegistered(this)) bus.register(this)
        presenter.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }

    /**
     * Same path as the sticky AdLoadedEvent: whichever arrives last sets the presenter's ad and
     * redraws.
     */
    fun setAd(ad: Ad) {
        presenter.ad = ad
        presenter.updateView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(contactEvent: ContactEvent) {
        presenter.handleEvent(contactEvent)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clickEvent: DialogButtonClickEvent) {
        presenter.handleEvent(clickEvent)
    }
}
