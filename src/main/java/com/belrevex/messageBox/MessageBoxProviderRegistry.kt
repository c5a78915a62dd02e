package com.belrevex.messageBox

/** Where the message box finds what the host app registered with it when it started. */
class MessageBoxProviderRegistry {

    /** The host's parts the message box uses. */
    class AppComponent(val messageBoxProvider: MessageBoxProvider)

    object AppComponentProvider {
        @JvmStatic
        lateinit var appComponent: AppComponent
    }
}
