package ca.elnelix

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/** A reply as Dart receives it, written the way the example prints it. */
class Reply : MethodChannel.Result {
    @Volatile var text: String? = null
    @Volatile var value: Any? = null

    override fun success(result: Any?) {
        value = result
        text = "success($result)"
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        text = "error($errorCode, $errorMessage)"
    }

    override fun notImplemented() {
        text = "notImplemented"
    }

    override fun toString() = text ?: "no reply"
}

/** Sends a method call as Dart does and runs the main looper until the reply comes or waitMs has passed. */
fun FlutterEngine.call(channel: String, method: String, arguments: Any?, waitMs: Long = 5000): Reply {
    val reply = Reply()
    dartInvokeMethod(channel, method, arguments, reply)
    runMainLooperUntil(waitMs) { reply.text != null }
    return reply
}

fun runMainLooperUntil(waitMs: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + waitMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(10)
    }
}
