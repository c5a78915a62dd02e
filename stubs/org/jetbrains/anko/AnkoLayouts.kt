// Stand-in for Anko's view DSL (Anko 0.10.8 is not served by the registries here): matchParent and
// wrapContent, ankoView() adding a view built by a factory to the layout it is called in, textView {}, textView(theme) {},
// themedTextView(theme) {}, imageView(theme) {},
// an activity's frameLayout {} (its content view),
// and the backgroundResource and backgroundColorResource properties.
package org.jetbrains.anko

import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

var android.view.View.backgroundResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)

var android.view.View.backgroundColorResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, value))

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, 0, init)

inline fun android.app.Activity.frameLayout(init: android.widget.FrameLayout.() -> Unit): android.widget.FrameLayout =
    android.widget.FrameLayout(this).also { it.init(); setContentView(it) }

inline fun ViewManager.textView(theme: Int, init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, theme, init)

inline fun ViewManager.themedTextView(theme: Int, init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, theme, init)

inline fun ViewManager.imageView(theme: Int, init: android.widget.ImageView.() -> Unit): android.widget.ImageView =
    ankoView({ android.widget.ImageView(it) }, theme, init)
