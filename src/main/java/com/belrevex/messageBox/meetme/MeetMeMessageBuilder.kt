/*
 * Writes a meeting proposal into chat text from one string template and reads such text back into
 * a MeetMeMessage, so both directions depend on that template in the host context's resources.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.hub.MeetMeRequest
import com.belrevex.messageBox.models.Location
import com.belrevex.messageBox.models.MeetMeMessage
import java.text.DateFormat

/** The chat message that proposes a meeting: its place, day and time. */
class MeetMeMessageBuilder private constructor() {

    fun buildMessage(request: MeetMeRequest): String {
        val context = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext()
        // This is a full date with a short time in the default locale; parse keeps this text as it
        // is.
        val dayAndTime = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(request.dateTime.time)
        return context.getString(R.string.MeetMeMessage, request.address, dayAndTime)
    }

    /** The proposal a chat message holds, when it is one that [buildMessage] wrote; else null. */
    fun parse(text: String, myMessage: Boolean): MeetMeMessage? {
        val context = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext()
        // Rendering the template with two marker characters shows where the address and the
        // day-and-time go, which splits it into a prefix, a middle and a suffix.
        val format = context.getString(R.string.MeetMeMessage, "\u0000", "\u0001")
        val prefix = format.substringBefore('\u0000')
        val middle = format.substringAfter('\u0000').substringBefore('\u0001')
        val suffix = format.substringAfter('\u0001')
        if (text.length < prefix.length + suffix.length || !text.startsWith(prefix) || !text.endsWith(suffix)) return null
        val body = text.substring(prefix.length, text.length - suffix.length)
        // lastIndexOf lets an address that contains the middle text still parse; a result of 0
        // (empty address) or -1 (no middle) is rejected.
        val at = body.lastIndexOf(middle)
        if (at <= 0) return null
        return MeetMeMessage(Location(body.substring(0, at)), body.substring(at + middle.length), myMessage)
    }

    companion object {
        private val instance = MeetMeMessageBuilder()

        @JvmStatic
        fun getInstance() = instance
    }
}
