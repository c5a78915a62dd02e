package com.belrevex.messageBox

import com.belrevex.messageBox.style.MessageBoxStyles

/**
 * How the host app set up the message box: where a tap on a chat's ad goes (its navigator), the styles of
 * the chat's views, whether the compose bar offers the host's extra action, the texts of the SDK's views (none
 * of the host's own by default), and meet me (offered unless its mode is DISABLED).
 */
class MessageBoxConfig @JvmOverloads constructor(
    val navigator: MessageBoxNavigator,
    private val meetMeConfiguration: MeetMeConfiguration = MeetMeConfiguration(MeetMeMode.ENABLED),
    val styles: MessageBoxStyles = MessageBoxStyles(),
    val extraActionButtonEnabled: Boolean = false,
    val viewProvider: MessageBoxViewProvider = MessageBoxViewProvider { null }
) {

    enum class MeetMeMode { DISABLED, ENABLED }

    class MeetMeConfiguration(private val mode: MeetMeMode) {
        fun getMode(): MeetMeMode = mode
    }

    fun getMeetMeConfiguration(): MeetMeConfiguration = meetMeConfiguration
}

/** Opens the host app's screens that the message box links to. */
fun interface MessageBoxNavigator {
    fun openAd(context: android.content.Context, adId: String)
}
