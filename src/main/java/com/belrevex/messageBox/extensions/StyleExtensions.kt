package com.belrevex.messageBox.extensions

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.belrevex.messageBox.utils.ConstraintMargins
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable

// A style's attributes that the message box's views take from it (sorted, as obtainStyledAttributes asks).
private val STYLE_ATTRS = intArrayOf(
    android.R.attr.background, android.R.attr.padding, android.R.attr.layout_width, android.R.attr.layout_height,
    android.R.attr.src, android.R.attr.contentDescription
)
private val MARGIN_ATTRS = intArrayOf(android.R.attr.layout_marginTop, android.R.attr.layout_marginBottom)

/** Gives the view its style's size, padding, background, picture and description (a text its text appearance). */
fun <T : View> T.applyStyle(styleRes: Int): T {
    if (styleRes == 0) return this
    val a = context.obtainStyledAttributes(styleRes, STYLE_ATTRS)
    a.getDrawable(0)?.let { background = it }
    a.getDimensionPixelSize(1, -1).takeIf { it >= 0 }?.let { setPadding(it, it, it, it) }
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = a.getLayoutDimension(2, params.width)
    params.height = a.getLayoutDimension(3, params.height)
    layoutParams = params
    if (this is ImageView) a.getDrawable(4)?.let { setImageDrawable(it) }
    a.getText(5)?.let { contentDescription = it }
    a.recycle()
    if (this is TextView) TextViewCompat.setTextAppearance(this, styleRes)
    return this
}

/** The style's background, null when it gives none. */
fun View.backgroundFor(styleRes: Int): Drawable? {
    if (styleRes == 0) return null
    val a = context.obtainStyledAttributes(styleRes, intArrayOf(android.R.attr.background))
    return a.getDrawable(0).also { a.recycle() }
}

/** The style's android:gravity (none when it gives none). */
fun View.gravityFor(styleRes: Int): Int {
    if (styleRes == 0) return Gravity.NO_GRAVITY
    val a = context.obtainStyledAttributes(styleRes, intArrayOf(android.R.attr.gravity))
    return a.getInt(0, Gravity.NO_GRAVITY).also { a.recycle() }
}

/** The style's top and bottom margins, each the default's where the style gives none. */
fun View.marginsFor(styleRes: Int, default: ConstraintMargins): ConstraintMargins {
    if (styleRes == 0) return default
    val a = context.obtainStyledAttributes(styleRes, MARGIN_ATTRS)
    return ConstraintMargins(a.getDimensionPixelSize(0, default.top), a.getDimensionPixelSize(1, default.bottom)).also { a.recycle() }
}

/** The view's visibility now and each time it changes (seen at each layout). */
fun View.visibilityChanges(): Observable<Int> = Observable.create<Int> { emitter ->
    val listener = android.view.ViewTreeObserver.OnGlobalLayoutListener { emitter.onNext(visibility) }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    emitter.setCancellable { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
}.startWith(visibility).distinctUntilChanged()

/** Loads the picture at the address into the view, with the options' placeholder and error drawables. */
fun ImageView.loadImage(url: String, options: RequestOptions) {
    Glide.with(this).load(url).apply(options).into(this)
}
