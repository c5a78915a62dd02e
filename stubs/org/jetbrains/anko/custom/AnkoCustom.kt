// Stand-in for Anko's custom.ankoView (Anko 0.10.8 is not served by the registries here): builds a view
// with the layout's context (themed by the theme overlay, when one is given), runs its init block, then adds it to the layout.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val parent = this as ViewGroup
    val view = factory(if (theme == 0) parent.context else android.view.ContextThemeWrapper(parent.context, theme))
    view.init()
    parent.addView(view)
    return view
}
