package com.belrevex.messageBox

/** The message box's views reach the host's parts (the component it registered at its start) through this. */
object AppComponentProvider {
    @JvmStatic
    fun getAppComponent(): MessageBoxProviderRegistry.AppComponent = MessageBoxProviderRegistry.AppComponentProvider.appComponent

    @JvmStatic
    fun getInstance(): MessageBoxProviderRegistry.AppComponent = getAppComponent()
}
