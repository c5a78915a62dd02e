package com.belrevex.messageBox.models

/** A message as the SDK's message view holders show it. */
interface MessageBoxObject

/** A place to meet: its address, and its coordinates where they are known. */
class Location(val address: String, val latitude: Double? = null, val longitude: Double? = null) {
    val hasCoordinates: Boolean get() = latitude != null && longitude != null
}

/** A proposal to meet (a chat message written by MeetMeMessageBuilder): the place, the day and time, and who proposed it. */
class MeetMeMessage(val location: Location, val dayAndTime: String, val myMessage: Boolean) : MessageBoxObject
