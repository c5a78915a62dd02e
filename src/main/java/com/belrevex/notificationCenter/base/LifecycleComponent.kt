package com.belrevex.notificationCenter.base

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.belrevex.notificationCenter.entity.NotificationCenterModel

/** A list item with a lifecycle of its own, whose views follow its view model while it shows. */
interface LifecycleComponent : LifecycleOwner, LifecycleObserver {
    fun getContext(): Context
    fun <T : NotificationCenterModel> display(data: T)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
