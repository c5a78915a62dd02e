/*
 * Styles a MaterialEditText for post-ad forms. Every constructor runs init, which sets
 * floating-label padding, hides the underline and error text, applies a hint colour and sets the
 * accent typeface. The companion adds an Anko builder for declaring the field inside layout code.
 */
package com.ebay.app.postAd.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewManager
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.custom.ankoView

class PostEditText : MaterialEditText {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : super(context, attrs, style) {
        init()
    }

    private fun init() {
        setExtraBottomPaddingForFloatingLabel(resources.getDimensionPixelOffset(R.dimen.postad_spoke_label_floating_label_bottom_padding))
        setHideUnderline(true)
        setHideErrorText(true)
        setBaseHintTextColor(getResources().getColor(R.color.post_label_views_hint_color))
        setUseCustomHintTextColor(true)
        // The accent typeface comes from the PostAdConfig singleton, resolved against this view's
        // context.
        setAccentTypeface(PostAdConfig.getInstance().getAccentTypeface(getContext()))
    }

    /**
     * ankoView is passed theme 0 and a factory that uses only the parent context, so built fields
     * take the defaults of the one-argument constructor.
     */
    companion object {
        /** Anko's builder of this field inside a layout block. */
        inline fun ViewManager.postEditText(init: PostEditText.() -> Unit): PostEditText =
            ankoView({ PostEditText(it) }, 0, init)
    }
}
