package com.belrevex.messageBox.views

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.ebay.app.common.utils.ActivityUtils
import androidx.lifecycle.OnLifecycleEvent

/** A part of a screen that lives as long as its screen (the activity of its context) and hears its start, pause and stop. */
interface LifecycleAwareComponent : LifecycleObserver {
    fun getContext(): Context

    val lifecycle: Lifecycle
        get() = ActivityUtils.getFragmentActivity(getContext())!!.lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
    }
}
