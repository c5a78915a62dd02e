/*
 * Sets up a remote-config A/B test with eight bucket groups, four of which carry extra tracking
 * strings, and answers where the cross-promotion should appear. Each show check ignores the
 * assigned bucket and only tests whether its placement is in the remote CSV value. That value is
 * read again on every call through the placements getter, so the checks can be called at any time
 * and in any order.
 */
package com.ebay.app.abTesting.firebase

import com.ebay.app.sponsoredAd.models.DfpParamData

class MoveXPromoAbTest(
        firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) : BaseFirebaseAbTest(
        VARIATION_TEST_KEY,
        arrayOf(
                FirebaseTestGroup(FirebaseBucketName.A_ON),
                FirebaseTestGroup(FirebaseBucketName.B_ON),
                FirebaseTestGroup(FirebaseBucketName.C_ON),
                FirebaseTestGroup(FirebaseBucketName.D_ON),
                FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "7071_XpromoSoft_a", "android_7071_a"),
                FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "7071_XpromoSoft_b", "android_7071_b"),
                FirebaseTestGroup(FirebaseBucketName.C_TRACKING, "7071_XpromoSoft_c", "android_7071_c"),
                FirebaseTestGroup(FirebaseBucketName.D_TRACKING, "7071_XpromoSoft_d", "android_7071_d")
        ),
        firebaseConfig) {

    fun showMoveXPromoOnHomeScreen() = placements.contains(XPromoPlacement.HOMESCREEN)

    fun showMoveXPromoOnLanding() = placements.contains(XPromoPlacement.LANDING)

    fun showMoveXPromoOnSRP() = placements.contains(XPromoPlacement.SRP)

    fun showMoveXPromoOnSearchSuggetions() = placements.contains(XPromoPlacement.SEARCH_SUGGESTIONS)

    fun showMoveXPromoOnVip() = placements.contains(XPromoPlacement.VIP)

    companion object {
        private const val VARIATION_TEST_KEY = "sMoveXPromoTest"
        private const val PLACEMENTS_CSV_KEY = "csvMoveXPromoPlacements"

        // Constant names must equal the uppercased CSV entries, so renaming one stops the remote
        // value from matching it.
        enum class XPromoPlacement {
            SEARCH_SUGGESTIONS,
            VIP,
            HOMESCREEN,
            SRP,
            LANDING
        }
    }

    /**
     * Returns true for any ad parameters, without reading them.
     */
    override fun usePtgValue(dfpParamData: DfpParamData): Boolean {
        return true
    }

    /** Placements read from the remote CSV value; entries that match no placement are skipped. */
    private val placements: Set<XPromoPlacement>
        get() {
            // The set is rebuilt from the config on each access rather than cached. For example,
            // the entries "vip" and "footer" give {VIP}: "vip" uppercases to a constant, while
            // "footer" makes valueOf throw and maps to null, which mapNotNull drops. Repeated
            // entries collapse in the set.
            return firebaseConfig
                    .getStringCsvAsSet(PLACEMENTS_CSV_KEY)
                    .asSequence()
                    .mapNotNull {
                        var placement: XPromoPlacement? = null
                        try {
                            placement = XPromoPlacement.valueOf(it.uppercase())
                        } catch (e: IllegalArgumentException) {}
                        placement
                    }
                    .toSet()
        }


}
