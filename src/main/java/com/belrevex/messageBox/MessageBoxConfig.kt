package com.belrevex.messageBox

/** How the host app set up the message box's features: meet me is offered unless its mode is DISABLED. */
class MessageBoxConfig(private val meetMeConfiguration: MeetMeConfiguration = MeetMeConfiguration(MeetMeMode.ENABLED)) {

    enum class MeetMeMode { DISABLED, ENABLED }

    class MeetMeConfiguration(private val mode: MeetMeMode) {
        fun getMode(): MeetMeMode = mode
    }

    fun getMeetMeConfiguration(): MeetMeConfiguration = meetMeConfiguration
}
