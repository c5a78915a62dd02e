/*
 * Connects the notification center library to the app and hosts its screens in fragments.
 * AppNotificationCenter is the router the library calls when a notification or the welcome
 * notification is tapped. Its configure method hands the library that router, a
 * NotificationCenterRepository, an empty-state view, the list colour, the welcome art and the
 * welcome date. Each host fragment calls configure in onCreate, then places its library fragment
 * in a plain FrameLayout. The two concrete hosts differ only in which library fragment they
 * create.
 */
package com.ebay.app.notificationCenter.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrevex.notificationCenter.config.NotificationCenterAppearance
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.config.NotificationCenterNotificationStyle
import com.belrevex.notificationCenter.config.NotificationCenterRouter
import com.belrevex.notificationCenter.config.NotificationCenterStyles
import com.belrevex.notificationCenter.config.RecyclerViewStyle
import com.belrevex.notificationCenter.di.AppComponent
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.fragment.NotificationsFragment
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.notificationCenter.activities.WelcomeNotificationActivity
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository

/** The app's side of the notification center: its notifications, art, and the screens a tap opens. */
private object AppNotificationCenter : NotificationCenterRouter {
    /** A notification's link opens in the app, through the link entries (UniversalDeepLinkActivity). */
    override fun openNotification(context: Context, notification: Notification) {
        // A notification without a link opens nothing. setPackage keeps the view intent inside the
        // app, so only the app's own link handlers can take it.
        notification.link?.let {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(context.packageName))
        }
    }

    override fun openWelcomeNotification(context: Context) = WelcomeNotificationActivity.launch(context)

    fun configure() {
        // A new repository is made on each configure call, and welcomeDate is passed as a function
        // reference, so the date is read whenever the library asks for it.
        val repository = NotificationCenterRepository()
        // The empty-state lambda adds a centred text to whatever container the library hands it.
        AppComponent.init(NotificationCenterConfig(this, repository,
            { container ->
                container.addView(TextView(container.context).apply { setText(R.string.notification_center_empty) },
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            },
            NotificationCenterStyles(RecyclerViewStyle(android.R.color.white)),
            NotificationCenterAppearance(NotificationCenterNotificationStyle(R.drawable.notification_center_welcome)),
            repository::welcomeDate))
    }
}

/** Hosts a fragment of the notification center, once the center is configured. */
abstract class NotificationCenterHostFragment : BaseFragment() {
    protected abstract fun createContent(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Configured before super.onCreate, so the library is set up even when the system restores
        // child fragments during that call.
        AppNotificationCenter.configure()
        super.onCreate(savedInstanceState)
    }

    /**
     * The container gets a fixed id so the child transaction and restored child fragments can find
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.notification_center_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child fragment manager restores the old child, so adding one only
        // on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.notification_center_content, createContent()).commit()
        }
    }
}

class NotificationCenterFragment : NotificationCenterHostFragment() {
    override fun createContent(): Fragment = NotificationsFragment()
}

class WelcomeNotificationFragment : NotificationCenterHostFragment() {
    /**
     * Fully qualified because it shares this class's simple name.
     */
    override fun createContent(): Fragment = com.belrevex.notificationCenter.fragment.WelcomeNotificationFragment()
}
