package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.hub.MeetMeRequest
import java.text.DateFormat

/** The chat message that proposes a meeting: its place, day and time. */
class MeetMeMessageBuilder private constructor() {

    fun buildMessage(request: MeetMeRequest): String {
        val context = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext()
        val dayAndTime = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(request.dateTime.time)
        return context.getString(R.string.MeetMeMessage, request.address, dayAndTime)
    }

    companion object {
        private val instance = MeetMeMessageBuilder()

        @JvmStatic
        fun getInstance() = instance
    }
}
