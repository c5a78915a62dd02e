package com.ebay.app.abTesting.firebase

import android.content.Context
import com.ebay.app.abTesting.DfpTrackingAbTest
import com.ebay.app.abTesting.TrackableAbTest
import com.ebay.app.common.utils.AppContextHolder

/**
 *  Base class which can be extended to create an AB test using Firebase as the control service
 */
abstract class BaseFirebaseAbTest(val firebaseKey: String, private val allTestGroups: Array<out FirebaseTestGroup>, protected val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()) : TrackableAbTest, DfpTrackingAbTest {
    companion object {
        const val TEST_ID_OVERRIDE = "FirebaseAbTestIdOverride"
    }

    var activeTestGroup: FirebaseTestGroup? = null

    /**
     * Runs during base construction, so the group reflects the config at that moment. Call
     * populateActiveTestGroup again to pick up later values.
     */
    init {
        populateActiveTestGroup()
    }

    /**
     * Retrieve AB test group from Firebase. The value in Firebase is assumed to be a String that has associated static values in [FirebaseBucketName]
     * @return the test group matching the configured bucket, or null if none matches
     */
    private fun getConfiguredTestGroup(): FirebaseTestGroup? {
        // First check for a configured override. If there is one it takes precedence over the Firebase value.
        var activeTest = getTestGroupOverride(firebaseKey)

        // An empty override counts as no override, so the Firebase value is used.
        if (activeTest.isNullOrEmpty()) {
            // There was no override, so use the Firebase value.
            activeTest = firebaseConfig.getString(firebaseKey)
        }

        // Matching is exact and case-sensitive. Any unlisted, empty or misspelled value becomes
        // OFF.
        val bucketName = when (activeTest) {
            "cTracking" -> FirebaseBucketName.C_TRACKING
            "eTracking" -> FirebaseBucketName.E_TRACKING
            "aOn" -> FirebaseBucketName.A_ON
            "bOn" -> FirebaseBucketName.B_ON
            "cOn" -> FirebaseBucketName.C_ON
            "dOn" -> FirebaseBucketName.D_ON
            "eOn" -> FirebaseBucketName.E_ON
            "fOn" -> FirebaseBucketName.F_ON
            "bTracking" -> FirebaseBucketName.B_TRACKING
            "dTracking" -> FirebaseBucketName.D_TRACKING
            "fTracking" -> FirebaseBucketName.F_TRACKING
            "aTracking" -> FirebaseBucketName.A_TRACKING
            else -> FirebaseBucketName.OFF
        }

        // The first group with that bucket wins. If no group matches, the result is null, so the
        // label getters return "" and every isGroup check returns false.
        return allTestGroups.firstOrNull { it.bucket == bucketName }
    }

    private fun getTestGroupOverride(key: String): String? {
        return firebaseConfig.getAbConfigOverride(key)
    }

    private fun getTestIdOverride(key: String): String {
        // A missing key yields FirebaseTestId.EMPTY's value, which getTestId treats as no
        // override.
        return AppContextHolder.getContext().getSharedPreferences(TEST_ID_OVERRIDE, Context.MODE_PRIVATE).getString(key, FirebaseTestId.EMPTY.value)!!
    }

    override fun abLabel(): String {
        return activeTestGroup?.abLabel ?: ""
    }

    open fun getAdSenseChannelId(): String {
        return activeTestGroup?.channelId ?: ""
    }

    override fun getPtg(): String {
        return activeTestGroup?.ptg ?: ""
    }

    /**
     * @return FirebaseTestId
     */
    fun getTestId(): FirebaseTestId {
        val testIdOverride= getTestIdOverride(firebaseKey)
        // A stored test id override takes precedence over the active group's test id.
        if (testIdOverride==FirebaseTestId.EMPTY.value){
            return activeTestGroup?.testId ?: FirebaseTestId.EMPTY
        }else{
            // The override is upper-cased before lookup, so any casing of a constant name works. A
            // value that names no constant makes valueOf throw.
            return FirebaseTestId.valueOf(testIdOverride.uppercase())
        }
    }

    /**
     * Is the user in group A
     * @return boolean value indicating if user is in this test group
     */
    fun isGroupA(): Boolean {
        // Both the ON and TRACKING buckets count as membership. The same pattern applies to groups
        // B to F.
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.A_ON, FirebaseBucketName.A_TRACKING) ?: false
    }

    /**
     * Is the user in group B
     * @return boolean value indicating if user is in this test group
     */
    fun isGroupB(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.B_ON, FirebaseBucketName.B_TRACKING) ?: false
    }

    /**
     * Is the user in group C
     * @return boolean value indicating if user is in this test group
     */
    fun isGroupC(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.C_ON, FirebaseBucketName.C_TRACKING) ?: false
    }

    /**
     * Is the user in group D
     * @return boolean value indicating if user is in this test group
     */
    fun isGroupD(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.D_ON, FirebaseBucketName.D_TRACKING) ?: false
    }

    /**
     * Is the user in group E
     * @return boolean value indicating if user is in this test group
     */
    fun isGroupE(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.E_ON, FirebaseBucketName.E_TRACKING) ?: false
    }

    /**
     * Is the user in group F
     * @return boolean value indicating if user is in this test group
     */
    fun isGroupF(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.F_ON, FirebaseBucketName.F_TRACKING) ?: false
    }


    /**
     * False when the bucket is OFF or no group matched.
     */
    override fun isInAnyTestGroup() = (isGroupA() || isGroupB() || isGroupC() || isGroupD() || isGroupE() || isGroupF())

    protected fun populateActiveTestGroup() {
        activeTestGroup = getConfiguredTestGroup()
    }

}
