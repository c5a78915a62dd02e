package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest
import com.ebay.app.abTesting.firebase.PostCarAdShortcutAbTest

/** The app's A/B tests, built afresh (from Remote Config and the debug overrides) by initializeTests(). */
class AbTestRegistry private constructor() {
    /** The Firebase A/B tests. */
    var firebaseTests: List<BaseFirebaseAbTest> = emptyList()
        private set

    /** The older per-group tests: none in this version. */
    val allTests: List<DeprecatedFirebaseAbTest> = emptyList()

    init {
        initializeTests()
    }

    fun initializeTests() {
        firebaseTests = listOf(PostCarAdShortcutAbTest())
    }

    fun getFirebaseTest(firebaseKey: String): BaseFirebaseAbTest? = firebaseTests.firstOrNull { it.firebaseKey == firebaseKey }

    companion object {
        @JvmStatic
        val instance by lazy { AbTestRegistry() }
    }
}
