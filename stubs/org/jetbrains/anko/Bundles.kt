// Stand-in for Anko's bundleOf() (Anko 0.10.8 is not served by the registries here): a Bundle of the
// given pairs, for the value types the app puts in (strings, numbers, booleans, parcelables).
package org.jetbrains.anko

import android.os.Bundle
import android.os.Parcelable

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle value of $key: ${value.javaClass}")
        }
    }
    return bundle
}
