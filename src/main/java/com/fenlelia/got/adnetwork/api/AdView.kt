/*
 * An ad view that can load an ad and receive lifecycle events. Every lifecycle override here, with
 * or without an owner, only forwards to the parent LifecycleObserver default. Implementations
 * therefore override just the events they need.
 */
package com.fenlelia.got.adnetwork.api

import android.view.View
import androidx.lifecycle.LifecycleOwner

public interface AdView : LifecycleObserver {

    @get:Deprecated(message = "Will always return `this`. Sdk will return `View` subclass instead of `AdView` interface.")
    public val view: View

    public fun loadAd()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * The variants without an owner mirror the owner-taking ones above and also fall through to
     * the parent behaviour.
     */
    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
