package com.ebay.app.postAd.transmission

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

/**
 * PostAdService's work queue: posts are sent one after another on a worker thread, the device kept
 * awake meanwhile; once the queue is empty the service is told to shut down.
 */
class PostAdServicePresenter(private val view: PostAdServiceView) {
    interface PostAdServiceView {
        fun shutdown()
        fun setWakeLock(acquire: Boolean)
    }

    private val queue = ConcurrentLinkedQueue<PostAdEvent>()
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var processing = false

    fun handleEvent(event: PostAdEvent) {
        queue.add(event)
        startProcessing()
    }

    /** A restart for a failed post sends it again; with nothing to send the service ends. */
    fun handleStartCommand(failedPostKey: String) {
        val failed = PostAdTransmissionManager.getInstance().getFailedPost(failedPostKey)
        if (failed != null) {
            PostAdTransmitter().clearFailure(failed)
            handleEvent(failed)
        } else if (!processing && queue.isEmpty()) {
            view.shutdown()
        }
    }

    fun startProcessing() {
        if (processing || queue.isEmpty()) {
            return
        }
        processing = true
        view.setWakeLock(true)
        worker.execute {
            while (true) {
                val event = queue.poll() ?: break
                PostAdTransmitter().transmit(event)
            }
            main.post {
                processing = false
                if (queue.isEmpty()) view.shutdown() else startProcessing()
            }
        }
    }
}
