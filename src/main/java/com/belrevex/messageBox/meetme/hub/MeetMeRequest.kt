package com.belrevex.messageBox.meetme.hub

import java.util.Calendar

/** A proposal to meet: the place and the day and time. */
class MeetMeRequest {
    var address: String = ""
        private set
    val dateTime: Calendar = Calendar.getInstance()

    fun updateAddress(address: String) {
        this.address = address
    }

    fun updateDateTime(year: Int, month: Int, dayOfMonth: Int, hourOfDay: Int, minute: Int) {
        dateTime.set(year, month, dayOfMonth, hourOfDay, minute, 0)
    }
}
