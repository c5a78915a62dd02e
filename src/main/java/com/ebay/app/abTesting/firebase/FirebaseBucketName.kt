package com.ebay.app.abTesting.firebase

/** The buckets a Firebase A/B test puts a user in: a group on (or only tracked), or off. */
enum class FirebaseBucketName {
    A_ON, A_TRACKING, B_ON, B_TRACKING, C_ON, C_TRACKING, D_ON, D_TRACKING, E_ON, E_TRACKING, F_ON, F_TRACKING, OFF;

    fun equalsAny(vararg names: FirebaseBucketName) = names.contains(this)
}

/** The test ids a group reports. */
enum class FirebaseTestId(val value: String) {
    A("a"), B("b"), C("c"), D("d"), E("e"), F("f"), G("g"), H("h"), I("i"), J("j"), EMPTY("empty")
}

/** One group of a Firebase A/B test: its bucket and what it reports (label, AdSense channel, ptg, test id). */
class FirebaseTestGroup @JvmOverloads constructor(
    val bucket: FirebaseBucketName,
    val abLabel: String = "",
    val channelId: String = "",
    val ptg: String = abLabel,
    val testId: FirebaseTestId = FirebaseTestId.EMPTY
)
