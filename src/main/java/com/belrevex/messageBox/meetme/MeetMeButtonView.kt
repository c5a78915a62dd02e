/*
 * Shows an image button only when the meet-me mode is not disabled. When the mode is enabled, the
 * button registers with its lifecycle and subscribes to its own clicks. Each accepted click logs
 * an analytics event and opens the meet-me hub with an empty address. The click subscription is
 * collected in disposable and released in onDestroy.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.MessageBoxAnalytics
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.extensions.visible
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.rx.Disposer
import com.belrevex.messageBox.views.LifecycleAwareComponent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class MeetMeButtonView constructor(context: Context, attrs: AttributeSet? = null) :
    ImageButton(context, attrs), LifecycleAwareComponent, Disposer {

    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy, so the configuration is read once, on first use in init, and then reused.
     */
    private val meetMeEnabled: Boolean by lazy {
        MessageBoxProviderRegistry.getAppComponentProvider()
            .getConfiguration()
            .getMeetMeConfiguration()
            .getMode() != MessageBoxConfig.MeetMeMode.DISABLED
    }

    init {
        id = R.id.mb_id_startMeetMeButton
        visible = meetMeEnabled
        // When the mode is disabled the button stays hidden, with no lifecycle observer and no
        // click subscription.
        if (meetMeEnabled){
            lifecycle.addObserver(this)
            bindClicks()
        }
    }

    private fun bindClicks() {
        clicks()
            // Ignore repeated taps within one second
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOnNext {
                MessageBoxAnalytics.getInstance().trackEvent("MeetMeRequestBegin")
                // The empty address becomes the request's starting address in the hub's onCreate.
                MeetMeHubActivity.MeetMeHubLauncher.launch(context, "")
            }
            .addTo(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the click subscription added to disposable, so clicks stop reaching a destroyed
        // view.
        dispose()
    }
}
