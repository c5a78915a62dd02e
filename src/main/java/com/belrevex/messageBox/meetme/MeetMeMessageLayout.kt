/*
 * Builds a meet-me bubble in code as a vertical column of three texts, a map and a row of buttons,
 * and keeps each view in a field. The fields are set only inside createView, so reading any of
 * them before it runs throws. All five buttons are added every time; which ones show is left to
 * whoever sets their visibility.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.MessageBoxLayout
import com.google.android.gms.maps.MapView

/**
 * A meet-me proposal's bubble: who proposed it, the place, the day and time, the map of the place, and its
 * buttons (accept, decline, another time; cancel for one's own; retry).
 */
internal class MeetMeMessageLayout : MessageBoxLayout {
    lateinit var subTitleText: TextView
    lateinit var locationText: TextView
    lateinit var dayAndTimeText: TextView
    lateinit var mapView: MapView
    lateinit var buttonAccept: Button
    lateinit var buttonDecline: Button
    lateinit var buttonNewTime: Button
    lateinit var buttonCancel: Button
    lateinit var buttonRetry: Button

    override fun createView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // 12 dp is converted to pixels, for example 24 px on each side at density 2.0.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.color.mb_bg_bubble_message_reply)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        subTitleText = text(context, R.id.mb_id_meetMeSubTitle).also { addView(it) }
        // The place is the only bold text.
        locationText = text(context, R.id.mb_id_meetMeLocation).also { it.setTypeface(null, android.graphics.Typeface.BOLD); addView(it) }
        dayAndTimeText = text(context, R.id.mb_id_meetMeDayAndTime).also { addView(it) }
        // The map is full width and 120 dp high, for example 360 px at density 3.0.
        mapView = MapView(context).also { it.id = R.id.mb_id_meetMeMap; addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt())) }
        // A new LinearLayout is horizontal by default, so the buttons sit side by side in one row.
        val buttons = LinearLayout(context).also { addView(it) }
        buttonAccept = button(context, R.id.mb_id_meetMeAccept, R.string.MeetMeAccept).also { buttons.addView(it) }
        buttonDecline = button(context, R.id.mb_id_meetMeDecline, R.string.MeetMeDecline).also { buttons.addView(it) }
        buttonNewTime = button(context, R.id.mb_id_meetMeNewTime, R.string.MeetMeNewTime).also { buttons.addView(it) }
        buttonCancel = button(context, R.id.mb_id_meetMeCancel, R.string.MeetMeCancel).also { buttons.addView(it) }
        buttonRetry = button(context, R.id.mb_id_meetMeRetry, R.string.MeetMeRetry).also { buttons.addView(it) }
    }

    /**
     * The ids let each view be found by id within the built hierarchy.
     */
    private fun text(context: Context, viewId: Int) = TextView(context).apply { id = viewId }

    private fun button(context: Context, viewId: Int, label: Int) = Button(context).apply {
        id = viewId
        setText(label)
    }
}
