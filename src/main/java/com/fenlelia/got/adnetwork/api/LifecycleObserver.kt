package com.fenlelia.got.adnetwork.api

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A [DefaultLifecycleObserver] whose owner-based callbacks forward to parameterless functions,
 * which do nothing by default.
 */
interface LifecycleObserver : DefaultLifecycleObserver {

    /**
     * Override these parameterless versions; the owner argument is discarded before they run.
     */
    public fun onCreate() {
        //no-op
    }

    public fun onStart() {
        //no-op
    }

    public fun onResume() {
        //no-op
    }

    public fun onPause() {
        //no-op
    }

    public fun onStop() {
        //no-op
    }

    public fun onDestroy() {
        //no-op
    }

    /**
     * Overriding an owner callback bypasses its parameterless version unless it calls super.
     */
    override fun onCreate(owner: LifecycleOwner) {
        onCreate()
    }

    override fun onStart(owner: LifecycleOwner) {
        onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }
}
