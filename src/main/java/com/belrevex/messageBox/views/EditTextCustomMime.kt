package com.belrevex.messageBox.views

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

/** The compose bar's text field (styled by its theme's editTextStyle). */
class EditTextCustomMime(context: Context) : AppCompatEditText(context)
