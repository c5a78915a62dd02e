package com.ebay.app.events.extensions

import android.text.InputType
import com.ebay.app.common.widgets.MaterialEditText

/** A password field: its text hidden, no suggestions. */
fun MaterialEditText.setupPasswordInput() {
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
}

/** Shows the field's helper text (as its hint). */
fun MaterialEditText.showHelperText() {
    hint = helperText
}

fun MaterialEditText.hideHelperText() {
    hint = null
}
