package com.belrevex.messageBox

import android.os.Handler
import android.os.Looper
import com.belrevex.messageBox.extraaction.ExtraActionProvider
import java.util.concurrent.CopyOnWriteArraySet

/** Where the message box finds what the host app registered with it when it started. */
class MessageBoxProviderRegistry {
    private val refreshListeners = CopyOnWriteArraySet<Runnable>()

    /** The host's parts, as the host registered them at its start. */
    val component: AppComponent get() = AppComponentProvider.appComponent

    /** The host's parts the message box uses, and the extra action its compose bar may offer (none unless the host gives one). */
    class AppComponent @JvmOverloads constructor(
        val messageBoxProvider: MessageBoxProvider,
        val config: MessageBoxConfig,
        val extraActionProvider: ExtraActionProvider = ExtraActionProvider.NONE
    ) {
        val styles get() = config.styles
    }

    object AppComponentProvider {
        @JvmStatic
        lateinit var appComponent: AppComponent

        fun getConfiguration(): MessageBoxConfig = appComponent.config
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
