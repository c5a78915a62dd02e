/*
 * Shows a swipeable full-screen gallery of image URLs handed over through the launching Intent.
 * Callers build that Intent with start or createIntent, which store the URL list and starting
 * index as extras. onCreate reads them back, gives the list to a pager adapter, jumps straight to
 * the index, and attaches a page indicator that is visible only when there is more than one image.
 * The toolbar has an empty title and an up arrow that closes the screen.
 */
package com.belrevex.messageBox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.validate
import com.belrevex.messageBox.layouts.FullScreenImagePagerLayout
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.setContentView

class FullScreenImageActivity() : AppCompatActivity() {
    private val ui = FullScreenImagePagerLayout()

    companion object {
        private const val KEY_IMAGES = "images"
        private const val KEY_INITIAL_IMAGE_INDEX = "initial_image_index"

        fun start(context: Context, imageUrls: List<String>, initialImageIndex: Int) {
            val intent = createIntent(context, imageUrls, initialImageIndex)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, imageUrls: List<String>, initialImageIndex: Int): Intent =
            context.intentFor<FullScreenImageActivity>().apply {
                putImages(imageUrls)
                putInitialImageIndex(initialImageIndex)
            }

        private fun Intent.putImages(images: List<String>) {
            // The list is copied into an ArrayList because the string-array-list extra only
            // accepts that type.
            putStringArrayListExtra(KEY_IMAGES, ArrayList(images))
                    .validate()
        }

        // A missing extra gives an empty list, so the pager gets no pages instead of a null list.
        private fun Intent.getImages() = getStringArrayListExtra(KEY_IMAGES) ?: listOf<String>()

        private fun Intent.putInitialImageIndex(index: Int) {
            putExtra(KEY_INITIAL_IMAGE_INDEX, index)
                    .validate()
        }

        // With no index stored, the pager opens on the first image.
        private fun Intent.getInitialImageIndex() = getIntExtra(KEY_INITIAL_IMAGE_INDEX, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui.setContentView(this)

        ui.viewPager.adapter = FullScreenImagePagerAdapter(this, intent.getImages())
        // Passing false skips the smooth-scroll animation, so the screen opens directly on the
        // chosen image.
        ui.viewPager.setCurrentItem(intent.getInitialImageIndex(), false)

        ui.indicator.setViewPager(ui.viewPager)
        // With a single URL, size is 1 and the indicator is hidden.
        ui.indicator.setVisible(intent.getImages().size > 1)

        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(ui.toolbar)
        // The title is blanked so only the up arrow shows over the images.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The up arrow finishes this activity and returns true to consume the event.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
