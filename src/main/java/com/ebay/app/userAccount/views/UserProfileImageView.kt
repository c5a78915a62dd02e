/*
 * Shows a round user profile image with an optional plus badge whose tint adapts to its border
 * color. The image can be set directly as a drawable, from a processed URL through userImageUrl,
 * or through the updateImageWith methods, which load a file, a raw URL or the placeholder with
 * Glide. Property setters change child views right away, while declared defaults write only the
 * backing fields, so no lookup runs before init inflates the layout. Init then applies the XML
 * attributes through the setters, which updates the badge.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.glide.GlideTargetFactory
import com.ebay.app.common.utils.ImageUrlHelper
import com.ebay.app.common.utils.TintColorFilter
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.views.RoundedImageView
import java.io.File

class UserProfileImageView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The initial false is stored without calling this setter, so the badge's visibility is set
     * only when init or a caller assigns a value.
     */
    var hasPlus: Boolean = false
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so a hidden badge takes up no layout space.
            findViewById<RoundedImageView>(R.id.user_profile_image_view_plus)
                    .visibility = if (value) View.VISIBLE else View.GONE
        }

    var image: Drawable? = null
        set(value) {
            field = value
            findViewById<RoundedImageView>(R.id.user_profile_image_view_image)
                    .setImageDrawable(value)
        }

    var userImageUrl: String? = null
        set(url) {
            // The stored value is the built URL, not the one passed in; a null URL stays null.
            field = url?.let {
                ImageUrlHelper(it).build()
            }
            // Decided from the raw argument, so the badge appears exactly when no URL is given.
            hasPlus = url == null

            GlideHelper.with(context).load(field)
                    .dontAnimate()
                    .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))
        }

    /**
     * Plus border color
     */
    var plusBorderColor: Int = resources.getColor(R.color.white)
        set(value) {
            field = value

            (findViewById(R.id.user_profile_image_view_plus) as RoundedImageView).
                    setBorderColor(value)

            (findViewById(R.id.user_profile_image_view_plus) as RoundedImageView).colorFilter =
                TintColorFilter(resources.getColor(
                    if (ColorUtils.calculateLuminance(value)
                            >= 0.75)
                        R.color.black
                    else
                        R.color.white))

            ViewUtils.setTintColor(findViewById<RoundedImageView>(R.id.user_profile_image_view_plus), value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.user_profile_image_view, this, true)

        // Indices 0 and 1 refer to entries in the UserProfileImageView styleable array; assigning
        // them through the property setters applies them to the freshly inflated children.
        context.obtainStyledAttributes(attrs,
                R.styleable.UserProfileImageView)?.apply {
            hasPlus = getBoolean(0, false)

            plusBorderColor =
                    getColor(1,
                        this@UserProfileImageView.resources.getColor(R.color.white))
            // Returns the TypedArray to the system, so it must come after both reads.
            recycle()
        }
    }

    /**
     * Loads the profile image from a file
     */
    fun updateImageWithFile(file: File) {
        // Shows the placeholder while the file loads and caches the result under Glide's automatic
        // disk strategy; hasPlus and userImageUrl are left unchanged.
        GlideHelper.with(context)
            .load(file)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(GlideTargetFactory.create(findViewById(R.id.user_profile_image_view_image),
                null))
            .placeholder(R.drawable.ic_user_profile_image_placeholder)
            .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))

        // remove color tint
        findViewById<RoundedImageView>(R.id.user_profile_image_view_image)
            .clearColorFilter()
    }

    /**
     * Loads the placeholder profile image
     */
    fun updateImageWithPlaceholder() {
        // Loads the placeholder resource itself, so no separate placeholder is set for this
        // request.
        GlideHelper.with(context)
            .load(R.drawable.ic_user_profile_image_placeholder)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(
                GlideTargetFactory.create(findViewById(R.id.user_profile_image_view_image),
                    null))
            .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))

        // remove color tint
        findViewById<RoundedImageView>(R.id.user_profile_image_view_image)
            .clearColorFilter()
    }

    /**
     * Loads the profile image from a url
     */
    fun updateImageWithUrl(url: String?) {
        // Unlike the userImageUrl setter, this loads the URL as given, without ImageUrlHelper, and
        // leaves the badge and the stored URL as they were.
        GlideHelper.with(context)
            .load(url)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(
                GlideTargetFactory.create(findViewById(R.id.user_profile_image_view_image),
                    null))
            .placeholder(R.drawable.ic_user_profile_image_placeholder)
            .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))

        // remove color tint
        findViewById<RoundedImageView>(R.id.user_profile_image_view_image)
            .clearColorFilter()
    }
}
