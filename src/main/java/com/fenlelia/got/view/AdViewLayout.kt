/*
 * Hosts one ad slot that tries the mainfill configuration and then the backfill, showing the
 * placeholder during each attempt and the ad container once an ad reports loaded. loadAd queues
 * both configurations, and loadNextAd consumes the queue recursively. An invalid configuration, a
 * provider failure, a thrown loadAd or a listener-reported failure is passed to adViewListener and
 * moves on to the next entry, while a null entry ends the chain. Debug text is written along the
 * way but is shown only after showDebug.
 */
package com.fenlelia.got.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import com.fenlelia.got.InvalidConfigurationException
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.InvalidConfiguration
import com.fenlelia.got.adnetwork.api.Placement
import com.fenlelia.got.api.GotAdViewProvider
import com.fenlelia.got.api.Transformation
import com.fenlelia.got.databinding.GotContainerViewBinding
import com.fenlelia.got.utils.logging.Logger
import java.util.Deque
import java.util.LinkedList

internal class AdViewLayout(
    private val activity: ComponentActivity,
    private val placement: Placement,
    private val gotAdViewProvider: GotAdViewProvider,
    private val mainfillConfiguration: Configuration?,
    private val backfillConfiguration: Configuration?,
    private val adViewListener: AdViewListener,
    private val transformation: Transformation,
) : FrameLayout(activity), AdView {

    /**
     * attachToParent is true, so the container layout is added as this view's child during
     * construction.
     */
    private val binding = GotContainerViewBinding.inflate(
        LayoutInflater.from(activity),
        this,
        true,
    )

    override val view: View
        get() = this

    fun getPreloadFactor(): Int? {
        // A non-null mainfill supplies the factor even when its factor is null; the backfill is
        // consulted only when mainfill itself is null.
        return (mainfillConfiguration ?: backfillConfiguration)?.preloadFactor
    }

    override fun loadAd() {
        // LinkedList accepts null elements, so both slots are queued even when absent; each loadAd
        // call builds a fresh queue.
        val adsDeque = LinkedList<Configuration?>().apply {
            add(mainfillConfiguration)
            add(backfillConfiguration)
        }
        loadNextAd(adsDeque)
    }

    fun showPlaceholder() {
        binding.adContainer.visibility = GONE
        binding.placeholderContainer.visibility = VISIBLE
    }

    fun showContent() {
        binding.adContainer.visibility = VISIBLE
        binding.placeholderContainer.visibility = GONE
    }

    fun showDebug() {
        binding.txtDebugLabel.visibility = VISIBLE
    }

    fun hideDebug() {
        binding.txtDebugLabel.visibility = GONE
    }

    private fun setContent(view: View) {
        binding.adContainer.removeAllViews()
        binding.adContainer.addView(
            view,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            },
        )
    }

    fun setPlaceholder(@LayoutRes placeholderRes: Int) {
        // Adds to the placeholder container without clearing it, unlike the View overload, so
        // repeated calls stack placeholders.
        LayoutInflater
            .from(binding.root.context)
            .inflate(placeholderRes, binding.placeholderContainer, true)
    }

    fun setPlaceholder(placeholderView: View) {
        binding.placeholderContainer.run {
            removeAllViews()
            addView(placeholderView)
            requestLayout()
        }
    }

    private fun loadNextAd(adsDeque: Deque<Configuration?>) {
        // An empty queue stops silently: once every entry has failed, the placeholder stays
        // visible and no extra callback fires.
        if (adsDeque.isEmpty()) return
        showPlaceholder()
        adsDeque.pop()
            .run {
                // The null entry is reported without throwing, and the method returns without
                // recursing, so with a null mainfill and a valid backfill the backfill is never
                // tried.
                if (this == null) {
                    val throwable = NullPointerException(
                        "Configuration for placement=`${this@AdViewLayout.placement}` is null",
                    )
                    adViewListener.onAdFailedToLoad(
                        configuration = null,
                        throwable = throwable,
                    )
                    return
                }
                // Invalid entries are reported and skipped, and the chain continues to the next
                // queued configuration.
                if (this is InvalidConfiguration) {
                    val throwable = InvalidConfigurationException(this)
                    Logger.w(
                        "Invalid configuration found for placement=" +
                                "`${metadata.placement}`, backfill=`${metadata.backfill}`",
                        throwable,
                    )
                    setDebugText("Invalid configuration. Check logcat.")
                    adViewListener.onAdFailedToLoad(
                        configuration = this,
                        throwable = throwable,
                    )
                    loadNextAd(adsDeque)
                    return
                }

                // Runs before getAdView on every attempt; nothing it returns is used here.
                transformation.transform(this)

                gotAdViewProvider.getAdView(
                    activity,
                    this,
                    object : AdViewListenerWrapper(adViewListener) {
                        override fun onAdLoaded(configuration: Configuration) {
                            super.onAdLoaded(configuration)
                            showContent()
                        }

                        override fun onAdFailedToLoad(
                            configuration: Configuration?,
                            throwable: Throwable?,
                        ) {
                            super.onAdFailedToLoad(configuration, throwable)
                            loadNextAd(adsDeque)
                        }
                    },
                    this@AdViewLayout::setDebugText,
                ).onSuccess {
                    setContent(it.view)
                    // A synchronous throw from loadAd is reported straight to adViewListener,
                    // bypassing the wrapper, and then the queue advances.
                    try {
                        it.loadAd()
                    } catch (ex: Exception) {
                        setDebugText(
                            "Unable to load: ${ex::class.java.simpleName}:${ex.message}",
                        )
                        adViewListener.onAdFailedToLoad(
                            configuration = this,
                            throwable = ex,
                        )
                        loadNextAd(adsDeque)
                    }
                }.onFailure {
                    // getAdView returned a failed Result: the failure is reported with the same
                    // configuration, then the next entry is tried.
                    adViewListener.onAdFailedToLoad(
                        configuration = this,
                        throwable = it,
                    )
                    loadNextAd(adsDeque)
                }
            }
    }

    /**
     * Only sets the text; the label's visibility is controlled separately by showDebug and
     * hideDebug.
     */
    private fun setDebugText(debugMessage: String) {
        binding.txtDebugLabel.text = debugMessage
    }

    /**
     * Forwards each callback unchanged to listener; it is open, and loadNextAd subclasses it
     * anonymously to add queue handling.
     */
    private open class AdViewListenerWrapper(
        val listener: AdViewListener,
    ) : AdViewListener {

        override fun onAdClicked(configuration: Configuration) {
            listener.onAdClicked(configuration)
        }

        override fun onAdFailedToLoad(configuration: Configuration?, throwable: Throwable?) {
            listener.onAdFailedToLoad(configuration, throwable)
        }

        override fun onAdLoaded(configuration: Configuration) {
            listener.onAdLoaded(configuration)
        }
    }
}
