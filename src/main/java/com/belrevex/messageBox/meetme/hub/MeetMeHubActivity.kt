/*
 * Hosts the meet-me flow, which starts from a place string passed as an intent extra. That string
 * seeds a MeetMeRequest, and a MeetMeHubFragment is shown in a full-screen frame. The location
 * picker can be pushed over the hub on the back stack. sendMeetMeRequest builds a message from the
 * request, sends it through the conversation repository and closes the activity. The same request
 * object is handed to the recreated activity after a configuration change, so edits in progress
 * are not lost.
 */
package com.belrevex.messageBox.meetme.hub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.MeetMeMessageBuilder
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerFragment
import com.belrevex.messageBox.repositories.ConversationRepository
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.intentFor

class MeetMeHubActivity : AppCompatActivity() {

    /**
     * One request per hub session, created on first use and kept across configuration changes;
     * sendMeetMeRequest turns its current state into the message.
     */
    val meetMeRequest: MeetMeRequest by lazy {
        (lastCustomNonConfigurationInstance as? MeetMeRequest) ?: MeetMeRequest()
     }

    /**
     * The recreated activity's lazy meetMeRequest reads this back instead of creating a fresh
     * request.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = meetMeRequest

    companion object MeetMeHubLauncher {

        fun launch(context: Context, address: String) {
            context.startActivity(buildIntent(context, address))
        }

        private fun buildIntent(context: Context, address: String): Intent {
            return context.intentFor<MeetMeHubActivity>().apply {
                // The "meetme_place" key must match the one read in onCreate.
                putExtra("meetme_place", address)
            }
        }
    }

    internal fun goToLocationPickerFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.mb_id_meetme_hub_content, LocationPickerFragment.newInstance())
            .addToBackStack(LocationPickerFragment::class.java.name)
            .commit()
    }

    internal fun sendMeetMeRequest() {
        val messageBody = MeetMeMessageBuilder.getInstance().buildMessage(meetMeRequest)
        ConversationRepository.getInstance().sendMessage(messageBody)
        // Closes the hub once the message is handed to the repository.
        finish()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after a configuration change the retained request may hold a
        // newer address, which the launch extra would overwrite. A missing extra becomes "".
        if (lastCustomNonConfigurationInstance == null) {
            meetMeRequest.updateAddress(intent?.getStringExtra("meetme_place") ?: "")
        }

        frameLayout {
            id = R.id.mb_id_meetme_hub_content
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // On recreation the fragment manager restores the existing fragment, so adding another
            // would stack a duplicate.
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.mb_id_meetme_hub_content, MeetMeHubFragment.newInstance())
                    .commit()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?) : Boolean {
        when(item?.itemId) {
            // The up arrow acts like back, popping the picker if shown, otherwise leaving the
            // activity.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
