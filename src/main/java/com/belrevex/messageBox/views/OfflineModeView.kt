/*
 * A text banner that is visible only while the conversation repository reports DataSource.DISK.
 * Its text comes from the configured view provider, or from a string resource when that text is
 * null or blank. The view adds itself as a lifecycle observer at construction. onStart subscribes
 * to the repository's data source stream and onStop clears that subscription.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.belrevex.messageBox.AppComponentProvider
import com.belrevex.messageBox.MessageBoxViewProvider
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.observeOnMainThread
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribe
import com.belrevex.messageBox.models.DataSource
import com.belrevex.messageBox.repositories.ConversationRepository
import io.reactivex.disposables.CompositeDisposable

internal class OfflineModeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr), LifecycleAwareComponent {
    private val disposable = CompositeDisposable()
    private val repository = ConversationRepository.getInstance()
    private val viewProvider: MessageBoxViewProvider = AppComponentProvider.getAppComponent().config.viewProvider

    init {
        id = R.id.mb_id_offlineModeView
        text = viewProvider.getTextToBeDisplayed().let {
            when {
                it.isNullOrBlank() -> context.getString(R.string.mb_string_not_connected)
                else -> it
            }
        }
        // The banner starts hidden, before any data source value has arrived.
        setVisible(false)
        initLifecycle()
    }

    private fun initLifecycle() = lifecycle.addObserver(this)

    override fun onStart() {
        super.onStart()
        subscribeToNetworkState()
    }

    private fun subscribeToNetworkState() {
        repository.getDataSource()
                .observeOnMainThread()
                .subscribe {
                    // Any value other than DISK hides the banner again.
                    setVisible(it == DataSource.DISK)
                }.addTo(disposable)
    }

    override fun onStop() {
        super.onStop()
        // clear() drops the current subscription but leaves the CompositeDisposable usable for the
        // next onStart.
        disposable.clear()
    }
}
