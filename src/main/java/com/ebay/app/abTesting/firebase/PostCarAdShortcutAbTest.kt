/*
 * Sets up a two-bucket remote-config A/B test, where each bucket has an on group and a tracking
 * group. The shortcut shows only when isGroupB reports group B, and the ptg value is never used.
 */
package com.ebay.app.abTesting.firebase

import com.ebay.app.sponsoredAd.models.DfpParamData

class PostCarAdShortcutAbTest : BaseFirebaseAbTest(
    FIREBASE_KEY,
    arrayOf(
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GBLANDROID_6729_a"),
        FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GBLANDROID_6729_b")
    )
) {


    fun shouldShowPostAdShortCut() = isGroupB()
    override fun usePtgValue(dfpParamData: DfpParamData): Boolean {
        return false
    }

    companion object {
        private const val FIREBASE_KEY = "sPostCarAdShortcutTest"

    }
}
