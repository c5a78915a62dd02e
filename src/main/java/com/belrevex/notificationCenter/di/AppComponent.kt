/*
 * Keeps one configuration for the whole process: init must run before instance, which otherwise
 * throws IllegalStateException.
 */
package com.belrevex.notificationCenter.di

import com.belrevex.notificationCenter.config.NotificationCenterConfig

/** The notification center's configuration, set by the app before the center shows. */
class AppComponent private constructor(private val config: NotificationCenterConfig) {
    fun config(): NotificationCenterConfig = config

    companion object {
        private var component: AppComponent? = null

        @JvmStatic
        fun init(config: NotificationCenterConfig) {
            // A second init replaces the earlier configuration for every later instance call.
            component = AppComponent(config)
        }

        @JvmStatic
        fun instance(): AppComponent = checkNotNull(component) { "the notification center is not configured" }
    }
}
