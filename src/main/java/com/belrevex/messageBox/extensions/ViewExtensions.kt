package com.belrevex.messageBox.extensions

import android.content.Intent
import android.view.View

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setShown") set(value) = setVisible(value)

/** The intent, once its extras are known to fit a transaction between screens (else it throws). */
fun Intent.validate(): Intent {
    val parcel = android.os.Parcel.obtain()
    try {
        writeToParcel(parcel, 0)
        check(parcel.dataSize() < MAX_INTENT_BYTES) { "The intent's extras are too large: ${parcel.dataSize()} bytes" }
    } finally {
        parcel.recycle()
    }
    return this
}

private const val MAX_INTENT_BYTES = 500 * 1024
