// Stand-in for Anko's support-v4 nestedScrollView {} (Anko 0.10.8 is not served by the registries here).
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import org.jetbrains.anko.custom.ankoView

open class _NestedScrollView(context: Context) : NestedScrollView(context) {
    /**
     * Unlike Anko's lparams, width and height have no wrapContent defaults here.
     */
    fun <T : View> T.lparams(width: Int, height: Int): T {
        layoutParams = FrameLayout.LayoutParams(width, height)
        return this
    }
}

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit): NestedScrollView =
    ankoView({ _NestedScrollView(it) }, 0, init)
