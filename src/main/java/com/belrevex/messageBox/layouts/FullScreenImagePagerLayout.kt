package com.belrevex.messageBox.layouts

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.ebay.app.R
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/** The full-screen pictures: a toolbar over a pager of the pictures, and the dots that tell which one shows. */
class FullScreenImagePagerLayout : AnkoComponent<Activity> {
    lateinit var toolbar: Toolbar
    lateinit var viewPager: ViewPager
    lateinit var indicator: PageIndicator

    override fun createView(ui: AnkoContext<Activity>): View {
        val view = LayoutInflater.from(ui.ctx).inflate(R.layout.mb_full_screen_image_pager, null)
        toolbar = view.findViewById(R.id.mb_full_screen_toolbar)
        viewPager = view.findViewById(R.id.mb_full_screen_pager)
        indicator = view.findViewById(R.id.mb_full_screen_indicator)
        return view
    }
}

/** A mark a picture, the one shown highlighted. */
class PageIndicator(context: Context, attrs: android.util.AttributeSet?) : TabLayout(context, attrs) {
    fun setViewPager(pager: ViewPager) = setupWithViewPager(pager)
}
