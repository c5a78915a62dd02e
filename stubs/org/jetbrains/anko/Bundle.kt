// Stand-in of Anko's bundleOf (Anko 0.10.8 is not served): a Bundle of the pairs, each value put by its type.
package org.jetbrains.anko

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putSerializable(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is String -> bundle.putString(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle component (${value.javaClass}) for key $key")
        }
    }
    return bundle
}
