// Stand-in for Anko's appcompat-v7 DSL (Anko 0.10.8 is not served by the registries here):
// themedTintedImageButton(theme) {}, an appcompat image button (tinted by its theme) added to the layout.
package org.jetbrains.anko.appcompat.v7

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatImageButton
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.themedTintedImageButton(theme: Int, init: AppCompatImageButton.() -> Unit): AppCompatImageButton =
    ankoView({ AppCompatImageButton(it) }, theme, init)
