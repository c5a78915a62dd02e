/*
 * Binds one MBNudgeMessage into a chat row. The nudge supplies its icon, texts, button labels and
 * click listeners, and the holder only shows or hides views to match. The row's position is handed
 * to both button listeners.
 */
package com.ebay.app.messageBox.adapters.viewholders

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.messageBox.models.MBNudgeMessage
import com.ebay.elnelix.ca.R

/** A nudge among the chat's messages: its icon, texts and buttons. */
class MBNudgeMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val icon: ImageView = view.findViewById(R.id.nudge_icon)
    private val primaryText: TextView = view.findViewById(R.id.nudge_primary_text)
    private val secondaryText: TextView = view.findViewById(R.id.nudge_secondary_text)
    private val positiveButton: Button = view.findViewById(R.id.nudge_positive_button)
    private val negativeButton: Button = view.findViewById(R.id.nudge_negative_button)

    fun bind(nudge: MBNudgeMessage, position: Int) {
        val context = itemView.context
        icon.setImageResource(nudge.iconDrawable)
        primaryText.text = nudge.getPrimaryText(context)
        val secondary = nudge.getSecondaryText(context)
        secondaryText.text = secondary
        // A null secondary text hides its view so the row takes no space for it.
        secondaryText.visibility = if (secondary == null) View.GONE else View.VISIBLE
        bindButton(positiveButton, nudge.positiveButtonText, nudge.getPositiveButtonClickListener(context, position))
        bindButton(negativeButton, nudge.negativeButtonText, nudge.getNegativeButtonClickListener(position))
        // This is reported on every bind, so a nudge scrolled back into view reports again.
        nudge.onNudgeDisplayed("chat")
    }

    private fun bindButton(button: Button, text: Int, listener: View.OnClickListener?) {
        // A label of 0 means no string resource, so the button is hidden. Its listener, which may
        // be null, is set either way.
        button.visibility = if (text == 0) View.GONE else View.VISIBLE
        if (text != 0) button.setText(text)
        button.setOnClickListener(listener)
    }
}
