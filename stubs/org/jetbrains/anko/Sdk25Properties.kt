// Stand-in for Anko's sdk25 view properties (Anko 0.10.8 is not served by the registries here):
// textResource, textColorResource and hintResource set a TextView's text, colour and hint from resources.
package org.jetbrains.anko

import android.widget.TextView

var TextView.textResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setText(value)

var TextView.textColorResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setTextColor(androidx.core.content.ContextCompat.getColor(context, value))

var TextView.hintResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setHint(value)
