/*
 * Names shared by the install referrer plugin: the channel and method names, the broadcast action
 * and extra key given to the campaign receiver, and the preferences file and its once-only flag
 * key.
 */
package ca.elnelix.install_referrer

object Constants {
    const val INSTALL_REFERRER_ACTION_INTENT = "com.android.vending.INSTALL_REFERRER"
    const val INSTALL_REFERRER_TAG_NAME = "referrer"
    const val SHARED_PREFERENCES_NAME = "installReferrer"
    const val IS_INSTALL_REFERRER_CALLED = "checkedInstallReferrer"
    const val INIT_CALL_NAME = "init"
    const val METHOD_CHANNEL_NAME = "install_referrer"
}
