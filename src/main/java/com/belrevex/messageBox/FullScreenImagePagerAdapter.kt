/*
 * Pages through picture addresses with one ImageView per page, built when the pager asks for it
 * and removed when the pager lets it go; the view itself is the page's key.
 */
package com.belrevex.messageBox

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/** A page a picture, fitted to the screen. */
class FullScreenImagePagerAdapter(private val context: Context, private val imageUrls: List<String>) : PagerAdapter() {

    override fun getCount() = imageUrls.size

    override fun isViewFromObject(view: View, page: Any) = view === page

    /**
     * Glide loads the picture into the view asynchronously, and the page is added to fill the
     * pager.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(imageUrls[position]).into(image)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }
}
