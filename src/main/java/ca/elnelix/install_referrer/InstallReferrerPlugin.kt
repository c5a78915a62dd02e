/*
 * On the "init" call over the "install_referrer" channel, reads the Play install referrer and
 * passes it to the Google Analytics CampaignTrackingReceiver as an INSTALL_REFERRER intent. init
 * checks a persisted flag; if the flag is unset, it builds a client and starts the connection on a
 * single-thread background executor. On OK, the listener fetches the referrer, hands it to
 * trackInstallReferrer (which posts the receiver call to the main looper), and only then sets the
 * flag. init replies before any of this finishes, so Flutter never learns the outcome. Attach must
 * come first, because it creates the preferences helper and stores the context.
 */
package ca.elnelix.install_referrer

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.analytics.CampaignTrackingReceiver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class InstallReferrerPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * Holds the flag that turns later init calls into immediate no-ops; it is assigned in
     * onAttachedToEngine.
     */
    lateinit var sharedPreferences: ca.elnelix.install_referrer.SharedPreferencesHelper
    /**
     * Each init made while the flag is unset queues one connection task, and tasks run one at a
     * time in submission order.
     */
    private val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()

    private lateinit var context: Context

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        val binaryMessenger: BinaryMessenger = flutterPluginBinding.binaryMessenger
        channel = MethodChannel(binaryMessenger, Constants.METHOD_CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        sharedPreferences = SharedPreferencesHelper(context)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Every incoming method name is logged, including ones answered with notImplemented.
        Log.d("InstallReferrerPlugin", "method: ${call.method}")
        if (call.method == Constants.INIT_CALL_NAME) {
            init(result)
            return
        }
        result.notImplemented()
    }
    

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    private fun init(result: Result) {
        // The flag only becomes true after an OK read, so failed or unfinished attempts leave
        // later init calls free to try again.
        if (sharedPreferences.getBoolean(Constants.IS_INSTALL_REFERRER_CALLED)) {
            result.success(null)
            return
        }
        val client = InstallReferrerClient.newBuilder(context).build()
        backgroundExecutor.execute {
            getInstallReferrerFromClient(client)
        }
        // Success is sent right after queueing the work and is the same whatever the referrer
        // lookup returns.
        result.success(null)
    }

    private fun getInstallReferrerFromClient(referrerClient: InstallReferrerClient) {
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only OK reads the referrer. Other codes leave the flag unset and end the
                // connection here.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // The try is an expression: on RemoteException it ends the connection and
                        // returns from the callback, so the flag stays false.
                        val response: ReferrerDetails = try {
                            referrerClient.installReferrer
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            referrerClient.endConnection()
                            return
                        }
                        val referrerUrl = response.installReferrer
                        trackInstallReferrer(referrerUrl)
                        // The flag is written after the receiver work is only posted, not run.
                        // putBoolean uses apply, so the disk write is also asynchronous.
                        sharedPreferences.putBoolean(Constants.IS_INSTALL_REFERRER_CALLED, true)
                        referrerClient.endConnection()
                    }
                    else -> referrerClient.endConnection()
                }
            }

            // A disconnect neither retries nor touches the flag.
            override fun onInstallReferrerServiceDisconnected() {

            }

        })

    }

    internal fun trackInstallReferrer(referrerUrl: String) {
        // Posting to the main looper makes the receiver run on the main thread whichever thread
        // calls this. A referrer of "utm_source=x" becomes the intent extra referrer=utm_source=x.
        Handler(Looper.getMainLooper()).post {
            CampaignTrackingReceiver().onReceive(context, Intent(Constants.INSTALL_REFERRER_ACTION_INTENT).apply {
                putExtra(Constants.INSTALL_REFERRER_TAG_NAME, referrerUrl)
            })
        }
    }
}
