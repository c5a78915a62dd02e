/*
 * Reads typed values from an optional FirebaseRemoteConfig. A string saved under the same key in a
 * private SharedPreferences file takes precedence over the remote value, and a null config falls
 * back to the caller's default. getBoolean, getInt, getLong and getString record each requested
 * key in a companion-level set shared by all instances, which getAppConfigKeys merges with the
 * remote keys. A BehaviorSubject keeps the latest load result: notifyFirebaseLoaded feeds it, and
 * late subscribers to listenForFirebaseConfigLoad still receive that last value.
 */
package com.ebay.app.abTesting.firebase

import android.content.Context
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.config.Constants
import com.ebay.app.common.utils.Utils
import com.ebay.app.common.utils.extensions.nullIfEmpty
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.SortedSet

class FirebaseConfigWrapper(private val firebaseRemoteConfig: FirebaseRemoteConfig?) {

    companion object {
        const val AB_PREFIX = "ab_android_"
        /**
         * Shared across every instance; this class only adds keys, so keys from earlier instances
         * and lookups stay listed.
         */
        val appConfigKeys = hashSetOf<String>()
    }

    private val onFirebaseLoaded = BehaviorSubject.create<Boolean>()

    private fun getConfigOverride(key: String): String? {
        return AppContextHolder.getInstance().getSharedPreferences(Constants.FIREBASE_CONFIG_VALUE_OVERRIDE_SHARED_PREF, Context.MODE_PRIVATE).getString(key, null)
    }

    init {
        // Seeds the shared set with all remote keys at construction, before any getter has run.
        refreshAppConfigKeys()
    }

    /**
     * Prepends AB_PREFIX, so "search" reads "ab_android_search"; skips both the override file and
     * key tracking.
     */
    fun getAbConfig(key: String): String? =
            firebaseRemoteConfig?.getString("$AB_PREFIX$key")

    fun getAbConfigOverride(key: String): String? {
        // Reads a different preferences file than getConfigOverride, using the key without
        // AB_PREFIX.
        return AppContextHolder.getInstance().getSharedPreferences(Constants.AB_TESTS_SHARED_PREF, Context.MODE_PRIVATE).getString(key, null)
    }

    fun getAbKeysByPrefix(key: String): Set<String>? =
            firebaseRemoteConfig?.getKeysByPrefix("$AB_PREFIX$key")


    fun getAppConfigKeys(): SortedSet<String> {
        refreshAppConfigKeys()

        // Drops any key containing "ab_android", "config_android" or "ios" anywhere, so
        // "show_ios_banner" is removed too, then sorts alphabetically.
        return appConfigKeys.filterNot { it.contains(Regex("((ab|config)_(android))|ios")) }.toSortedSet()
    }

    private fun refreshAppConfigKeys() {
        firebaseRemoteConfig?.getKeysByPrefix("")?.forEach {
            appConfigKeys.add(it)
        }
    }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        updateConfigKeys(key)

        val overrideValue = getConfigOverride(key)

        if (overrideValue != null) {
            // Only the exact text "true" gives true; "True" or "1" give false, and defaultValue is
            // not used.
            return overrideValue == "true"
        }

        return firebaseRemoteConfig?.getBoolean(key) ?: defaultValue
    }

    private fun updateConfigKeys(key: String) {
        appConfigKeys.add(key)
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int {
        updateConfigKeys(key)

        val overrideValue = getConfigOverride(key)

        if (overrideValue != null) {
            return overrideValue.toIntOrNull() ?: defaultValue
        }

        return try {
            // Going through getString turns a blank remote value into defaultValue's text. A
            // non-numeric value such as "12a" throws and falls back to defaultValue.
            getString(key, defaultValue.toString()).toInt()
        } catch (ex: NumberFormatException) {
            defaultValue
        }
    }

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        updateConfigKeys(key)

        val overrideValue = getConfigOverride(key)

        if (overrideValue != null) {
            return overrideValue.toLongOrNull() ?: defaultValue
        }

        // Unlike getInt, this reads the remote long directly, without the blank-value fallback.
        return firebaseRemoteConfig?.getLong(key) ?: defaultValue
    }

    inline fun <reified T> getObject(key: String, defaultValue: T? = null): T? {
        // Despite its name, this holds the parsed object; an empty string or any parse exception
        // yields defaultValue.
        val jsonString = getString(key).nullIfEmpty()?.let {
            try {
                Gson().fromJson<T?>(it, object : TypeToken<T>() {}.type)
            } catch (ex: Exception) {
                defaultValue
            }
        } ?: defaultValue

        return jsonString
    }


    /**
     * Fetches a comma-separated String out of firebase config and converts it to a list.
     */
    @JvmOverloads
    fun getStringCsvAsList(key: String, defaultValue: String = ""): List<String> = Utils.convertCsvToList(getString(key, defaultValue))

    /**
     * Fetches a comma-separated String out of firebase config and converts it to a set.
     */
    @JvmOverloads
    fun getStringCsvAsSet(key: String, defaultValue: String = ""): Set<String> = Utils.convertCsvToSet(getString(key, defaultValue))

    /**
     * Fetches a String out of firebase config.
     * This String will be converted to display on view.
     * For example,
     * "\nvalue" -> "
     *              value"
     */
    @JvmOverloads
    fun getStringForDisplay(key: String, defaultValue: String = ""): String {
        // Turns the two-character sequence backslash-n into a real newline.
        return getString(key, defaultValue).replace("\\n", "\n")
    }

    /**
     * Fetches a String out of firebase config.
     */
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String {
        updateConfigKeys(key)

        val overrideValue = getConfigOverride(key)

        if (overrideValue != null) {
            return overrideValue
        }

        // Whitespace-only remote values count as unset and return defaultValue.
        return firebaseRemoteConfig?.getString(key)?.takeIf { it.isNotBlank() } ?: defaultValue
    }

    /**
     * True after the first notify call, even if that call reported failure.
     */
    fun hasFirebaseLoaded(): Boolean = onFirebaseLoaded.hasValue()

    fun listenForFirebaseConfigLoad(): Observable<Boolean> = onFirebaseLoaded

    fun notifyFirebaseLoaded(wasSuccessful: Boolean) {
        onFirebaseLoaded.onNext(wasSuccessful)
    }
}
