/*
 * Builds the rows and pages of the notification center. Each one is a LinearLayout that inflates
 * its XML layout into itself and exposes the child views as properties. Each init block is
 * declared before the findViewById properties, so the children exist when those properties are
 * initialized. The two row classes set RecyclerView layout params so that each row fills the
 * list's width.
 */
package com.belrevex.notificationCenter.layout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.R

/** A notification's row: picture, title, text, date, unread dot and actions button. */
class NotificationItemLayout(context: Context) : LinearLayout(context) {
    init {
        View.inflate(context, R.layout.notification_center_item, this)
        // RecyclerView.LayoutParams because the view is itself the list item: it matches the
        // list's width and wraps its content's height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.notification_center_item_background)
    }

    val previewImageView: ImageView = findViewById(R.id.notificationPreviewImage)
    val titleTextView: TextView = findViewById(R.id.notificationTitle)
    val bodyTextView: TextView = findViewById(R.id.notificationBody)
    val dateTextView: TextView = findViewById(R.id.notificationDate)
    val unreadImageView: ImageView = findViewById(R.id.notificationUnread)
    /**
     * Typed as nullable, so a layout without this view gives null here instead of failing.
     */
    val actionsImageView: ImageView? = findViewById(R.id.notificationActions)
}

/** The list's headline row. */
class HeadlineItemLayout(context: Context) : LinearLayout(context) {
    init {
        View.inflate(context, R.layout.notification_center_headline, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    val headlineTextView: TextView = findViewById(R.id.notificationHeadline)
}

/** The welcome notification's page: its title, text and date. */
class WelcomeNotificationView(context: Context) : LinearLayout(context) {
    /**
     * No layout params are set here, so they come from whichever parent the view is added to.
     */
    init {
        View.inflate(context, R.layout.notification_center_welcome, this)
    }

    val date: TextView = findViewById(R.id.welcomeNotificationDate)
}
