/*
 * Runs ad-posting work in a started Android service and keeps the CPU awake while it runs. Callers
 * use PostStarter, which leaves a PostAdEvent as a sticky event on the default EventBus and then
 * starts the service. onCreate takes any event already waiting before it registers, and later
 * events arrive on a background thread through onEventAsync. Each event goes to the presenter,
 * which is built with this service as its view and answers through setWakeLock and shutdown. The
 * wake lock is created only when WAKE_LOCK is granted.
 */
package com.ebay.app.postAd.transmission

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.PowerManager
import com.ebay.app.common.utils.Logger
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostAdService : Service(), PostAdServicePresenter.PostAdServiceView {
    companion object {
        private val TAG = Logger.makeTag(PostAdService::class.java)
    }

    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Built at construction, so the presenter exists before onCreate hands it the first event.
     */
    private var presenter = PostAdServicePresenter(this)

    /**
     * Check to see if the app has been granted WAKE_LOCK.
     * @return true if we are allowed to wake the device, false otherwise.
     */
    private fun hasWakeLockPermission(): Boolean {
        val app = DefaultAppInstance.getInstance()
        return app.packageManager.checkPermission(Manifest.permission.WAKE_LOCK, packageName) == PackageManager.PERMISSION_GRANTED
    }

    class PostStarter {
        fun startPost(postAd: Ad) {
            Logger.debug(TAG, "startPost $postAd")
            // A sticky post stays on the bus until removed, so the event still reaches the service
            // even though the service registers only at the end of onCreate.
            EventBus.getDefault().postSticky(PostAdEvent(postAd))
            DefaultAppInstance.getInstance().startService(Intent(DefaultAppInstance.getInstance(), PostAdService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug(TAG, "onCreate")
        val powerMgr = getSystemService(Context.POWER_SERVICE) as PowerManager
        if(hasWakeLockPermission()) {
            wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG)

        }

        // If there is an event, then post it and remove it from sticky events
        val eventData = EventBus.getDefault().getStickyEvent(PostAdEvent::class.java)

        eventData?.let {
            EventBus.getDefault().removeStickyEvent(it)
            presenter.handleEvent(it)
        }

        presenter.startProcessing()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    fun onEventAsync(eventData: PostAdEvent) {
        Logger.debug(TAG, "Received event $eventData")
        // Remove the event as we have received it
        EventBus.getDefault().removeStickyEvent(eventData)
        presenter.handleEvent(eventData)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.extras
        // A null intent or a missing extra gives an empty key.
        val failedPostKey = bundle?.getString("failedPostKey") ?: ""

        presenter.handleStartCommand(failedPostKey)
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart can pass a null intent.
        return Service.START_STICKY
    }

    override fun shutdown() {
        Logger.debug(TAG, "Work queue empty, shutting down")
        // Passing false leaves any foreground notification in place.
        stopForeground(false)
        setWakeLock(false)
        stopSelf()
    }

    override fun setWakeLock(acquire: Boolean) {
        // wakeLock may only be null if the app has not been granted WAKE_LOCK
        val wl = wakeLock?.takeIf { hasWakeLockPermission() } ?: return

        // Acts only on a change of state, so repeated calls with the same flag do nothing.
        when {
            wl.isHeld && !acquire -> wl.release()
            !wl.isHeld && acquire -> wl.acquire()
        }
    }
}
