package com.belrevex.messageBox

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet

/** Where the message box finds what the host app registered with it when it started. */
class MessageBoxProviderRegistry {
    private val refreshListeners = CopyOnWriteArraySet<Runnable>()

    /** The host's parts the message box uses. */
    class AppComponent @JvmOverloads constructor(val messageBoxProvider: MessageBoxProvider, val configuration: MessageBoxConfig = MessageBoxConfig())

    object AppComponentProvider {
        @JvmStatic
        lateinit var appComponent: AppComponent

        fun getConfiguration(): MessageBoxConfig = appComponent.configuration
    }

    /** Has the open message box screens load their messages again (on the main thread). */
    fun refresh() {
        Handler(Looper.getMainLooper()).post { refreshListeners.forEach { it.run() } }
    }

    fun addRefreshListener(listener: Runnable) {
        refreshListeners.add(listener)
    }

    fun removeRefreshListener(listener: Runnable) {
        refreshListeners.remove(listener)
    }

    companion object {
        @JvmStatic
        val instance = MessageBoxProviderRegistry()

        @JvmStatic
        fun getAppComponentProvider() = AppComponentProvider
    }
}
