/*
 * Small helpers shared by the notification screens: a lambda form of LiveData.observe, a
 * Java-callable variant of it, a visibility toggle, an enabled toggle, and a relative date string.
 */
package com.belrevex.notificationCenter.extensions

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import java.util.Date

/**
 * Wraps the block in an Observer so Kotlin callers can pass a lambda instead.
 */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner, androidx.lifecycle.Observer<T> { block(it) })

/**
 * Java callers see this as a static observeData(data, owner, block), which calls the lambda
 * extension.
 */
@JvmName("observeData")
fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = data.observe(owner, block)

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    // A disabled view stays visible, dimmed to 40% opacity.
    alpha = if (enabled) 1f else 0.4f
}

/** "5 minutes ago", "Yesterday", a date. */
fun Date.formatDate(context: Context): String =
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
