/*
 * Gives each holder its own LifecycleRegistry, so observers that a subclass registers with this
 * holder as owner follow the adapter's attach and detach calls rather than the screen's lifecycle.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.entity.NotificationCenterModel

/** A holder that is started while its item shows (the adapter moves it), so its observers run then. */
abstract class NotificationCenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
    /**
     * Starts in INITIALIZED and reaches STARTED only after the adapter calls onStart.
     */
    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    open fun onStart() = registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onResume() = registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onPause() = registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onStop() = registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onDestroy() = registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

    /**
     * Called by the adapter on every bind with that row's model, whatever its class.
     */
    abstract fun <T : NotificationCenterModel> display(data: T)
}
