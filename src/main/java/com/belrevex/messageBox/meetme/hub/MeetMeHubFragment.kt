/*
 * Shows the proposal form inside MeetMeHubActivity and writes into the activity's shared
 * MeetMeRequest: the place comes from the location picker, while the day and time are read from
 * the pickers only when Send is tapped.
 */
package com.belrevex.messageBox.meetme.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R

/** The proposal: its place (a tap picks it), its day and time, and Send once a place is chosen. */
class MeetMeHubFragment : Fragment() {
    /**
     * Throws when the fragment is not attached to a MeetMeHubActivity.
     */
    private val hub: MeetMeHubActivity
        get() = requireActivity() as MeetMeHubActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.meet_me_hub_fragment, container, false)
        val date = view.findViewById<DatePicker>(R.id.meet_me_date)
        val time = view.findViewById<TimePicker>(R.id.meet_me_time)
        view.findViewById<View>(R.id.meet_me_place).setOnClickListener { hub.goToLocationPickerFragment() }
        view.findViewById<View>(R.id.meet_me_send).setOnClickListener {
            // DatePicker months count from 0, as Calendar.set expects, so they pass through
            // unchanged; seconds become 0.
            hub.meetMeRequest.updateDateTime(date.year, date.month, date.dayOfMonth, time.hour, time.minute)
            hub.sendMeetMeRequest()
        }
        return view
    }

    /**
     * This runs again when the picker pops back, so the place text and Send's enabled state follow
     * the stored address.
     */
    override fun onResume() {
        super.onResume()
        val address = hub.meetMeRequest.address
        view?.findViewById<TextView>(R.id.meet_me_place)?.text = address
        view?.findViewById<View>(R.id.meet_me_send)?.isEnabled = address.isNotBlank()
    }

    companion object {
        fun newInstance() = MeetMeHubFragment()
    }
}
