package com.ebay.app.common.debug

import android.content.Context
import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.common.config.Constants
import com.ebay.app.common.utils.AppContextHolder

/** The debug menu's A/B test overrides: a test's bucket and its test id, kept where the tests read them. */
object AbTestOverrides {
    private fun buckets() = AppContextHolder.getContext().getSharedPreferences(Constants.AB_TESTS_SHARED_PREF, Context.MODE_PRIVATE)

    private fun testIds() = AppContextHolder.getContext().getSharedPreferences(BaseFirebaseAbTest.TEST_ID_OVERRIDE, Context.MODE_PRIVATE)

    fun setBucketOverride(key: String, bucket: String) = buckets().edit().putString(key, bucket).apply()

    fun clearBucketOverride(key: String) = buckets().edit().remove(key).apply()

    fun setTestIdOverride(key: String, testId: String) = testIds().edit().putString(key, testId).apply()

    fun clearTestIdOverride(key: String) = testIds().edit().remove(key).apply()
}
