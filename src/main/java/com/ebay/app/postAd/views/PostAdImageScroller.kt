/*
 * Shows the ad being posted as a horizontally scrolling row of square picture thumbnails. A
 * presenter decides what to show and calls back into this view through
 * PostAdImageScrollerInterface. Every thumbnail and the add-picture button is appended to one
 * inner horizontal LinearLayout. While the window is visible, the view is registered on the
 * default EventBus, and both subscribed events make the presenter refresh. postAdHost must be set
 * before getPostingAd is called, or the lateinit read throws.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.glide.GlideTargetFactory
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.postAd.activities.PostAdHost
import com.ebay.app.postAd.events.ImageResolveFinishedEvent
import com.ebay.app.postAd.events.PostDraftLoadedEvent
import com.ebay.app.postAd.views.presenters.PostAdImageScrollerPresenter
import com.ebay.elnelix.ca.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostAdImageScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), PostAdImageScrollerInterface {
    private val presenter: PostAdImageScrollerPresenter
    private val imageContainer: LinearLayout

    var cameraIcon: Drawable
    lateinit var postAdHost: PostAdHost

    override fun getPostingAd(): Ad? = postAdHost.postingAd

    init {
        presenter = PostAdImageScrollerPresenter(this, DefaultAppConfig.getInstance())
        imageContainer = LinearLayout(context)
        imageContainer.orientation = LinearLayout.HORIZONTAL
        imageContainer.gravity = Gravity.CENTER_VERTICAL
        cameraIcon = UiUtils.tintDrawable(R.drawable.post_add_photo, R.color.accentPrimary)
        // A HorizontalScrollView takes a single direct child, so all thumbnails live inside
        // imageContainer rather than in this view.
        addView(imageContainer)
    }

    override fun addNewPictureButton() {
        val imageView = createThumbnailView()
        // Replaces the CENTER_CROP set by createThumbnailView, so the camera icon keeps its own
        // size in the middle of the dashed border.
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.setBackgroundResource(R.drawable.additional_pics_dashed_border_button)
        imageView.setImageDrawable(cameraIcon)
    }

    override fun scrollToEnd() {
        // Posted so fullScroll runs after the pending layout has measured any newly added
        // thumbnails; run at once, the scroll range would not include them yet.
        post(Runnable {
            val scrollview: HorizontalScrollView = this@PostAdImageScroller
            scrollview.fullScroll(View.FOCUS_RIGHT)
        })
    }

    /**
     * toInt truncates the result: at density 1.5, 92dp gives 138 px and 4dp gives 6 px, so each
     * side margin is 3 px.
     */
    private fun fromDP(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    private fun createThumbnailView(): ImageView {
        // 92dp square thumbnail with a 4dp vertical and 2dp horizontal margin
        val widthAndHeight = fromDP(92)
        val margin = fromDP(4)
        val halfMargin = margin/2

        val layoutParams = LinearLayout.LayoutParams(widthAndHeight, widthAndHeight)
        layoutParams.setMargins(halfMargin, margin, halfMargin, margin)

        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = layoutParams
        imageView.setOnClickListener { }

        // Thumbnails are always appended at the end of the row, so they appear in the order the
        // presenter creates them.
        imageContainer.addView(imageView)
        return imageView
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The isRegistered check matters because EventBus throws when the same subscriber is
        // registered twice.
        if (visibility==View.VISIBLE && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            // Shown, the row draws the ad's pictures as they are now (the events only tell of later changes);
            // posted, so that a row shown as it is attached has its postAdHost first.
            post { presenter.refresh() }
        } else if (visibility!=View.VISIBLE && EventBus.getDefault().isRegistered(this)) {
            // Unregisters for both INVISIBLE and GONE, so a hidden row does not rebuild on events.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery lets refresh touch views even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ImageResolveFinishedEvent) {
        presenter.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PostDraftLoadedEvent) {
        presenter.refresh()
    }

    /**
     * Clears only the thumbnails; imageContainer stays attached as the scroll view's child, so
     * later thumbnails still have somewhere to go.
     */
    override fun removeAllViews() {
        imageContainer.removeAllViews()
    }

    /**
     * With DiskCacheStrategy.NONE, Glide writes nothing to its disk cache, and the placeholder
     * shows until the file has loaded.
     */
    override fun setAdImageWithFile(f: File) {
        val imageView = createThumbnailView()
        GlideHelper.with(context)
            .load(f)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(GlideTargetFactory.create(imageView, null))
            .placeholder(R.drawable.image_placeholder)
            .into(imageView)
    }

    /**
     * Loads the same way as setAdImageWithFile, but from a URL.
     */
    override fun setAdImageWithUrl(url: String) {
        val imageView = createThumbnailView()
        GlideHelper.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(GlideTargetFactory.create(imageView, null))
            .placeholder(R.drawable.image_placeholder)
            .into(imageView)
    }

    companion object
}
