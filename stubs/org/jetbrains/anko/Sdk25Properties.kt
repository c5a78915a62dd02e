// Stand-in for Anko's sdk25 view properties (Anko 0.10.8 is not served by the registries here):
// textResource sets a TextView's text from a string resource.
package org.jetbrains.anko

import android.widget.TextView

var TextView.textResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setText(value)
