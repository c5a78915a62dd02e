/*
 * Edits the place of the MeetMeRequest shared through MeetMeHubActivity. The field starts with the
 * current address, and a trimmed, non-blank entry is stored before the fragment pops itself off
 * the back stack.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity

/** Picks the place to meet (an address) for the hub's proposal, then goes back to the hub. */
class LocationPickerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.meet_me_location_picker, container, false)
        val request = (requireActivity() as MeetMeHubActivity).meetMeRequest
        val address = view.findViewById<EditText>(R.id.meet_me_address)
        address.setText(request.address)
        view.findViewById<View>(R.id.meet_me_use_place).setOnClickListener {
            val place = address.text.toString().trim()
            // A blank entry stays on screen with an error and leaves the request's address
            // unchanged.
            if (place.isEmpty()) {
                address.error = getString(R.string.MeetMePlaceRequired)
            } else {
                request.updateAddress(place)
                // MeetMeHubFragment shows the stored address when it resumes.
                parentFragmentManager.popBackStack()
            }
        }
        return view
    }

    companion object {
        fun newInstance() = LocationPickerFragment()
    }
}
