/*
 * Shows the ad linked to the current conversation as a tappable row with an image on the left, a
 * title in the middle and a price on the right. The children and their constraints are built once
 * in the constructor. While the lifecycle is between onStart and onStop, the view follows the
 * supplier's ad stream and rebinds on each emission. Both the ad subscription and each click
 * subscription go into one CompositeDisposable, which onStop empties.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.R
import com.belrevex.messageBox.AppComponentProvider
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applyStyle
import com.belrevex.messageBox.extensions.loadImage
import com.belrevex.messageBox.extensions.subscribeNext
import com.belrevex.messageBox.extensions.subscribeOnIo
import com.belrevex.messageBox.extensions.throttleClicks
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

class ConversationAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.getInstance()
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleAwareComponent {

    /**
     * Lazy, but first read during init, so the style is resolved while the view is being built.
     */
    private val style by lazy { AppComponentProvider.getInstance().config.styles.adViewStyle }
    /**
     * onStop uses clear rather than dispose, so this same container still accepts subscriptions
     * after a later onStart.
     */
    private var disposable = CompositeDisposable()
    private lateinit var conversationAdImage: ImageView
    private var conversationAdTitle: TextView
    private var conversationAdPrice: TextView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Asks for a single attribute, so getResourceId reads index 0. Recycling the TypedArray
        // right after is required by the platform API.
        val attrs = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
        val selectableItemBackground = ContextCompat.getDrawable(context, attrs.getResourceId(0, 0))
        attrs.recycle()

        // White base layer with the selectable item feedback drawn on top
        background = LayerDrawable(Array(2, { index ->
            when (index) {
                // Layer 0 is drawn first, so the white fill sits beneath the selectable-item
                // ripple or highlight in layer 1.
                0 -> ColorDrawable(Color.WHITE)
                else -> selectableItemBackground
            }
        }))

        style.image.theme.let { imageStyle ->
            conversationAdImage = imageView(imageStyle) {
                id = R.id.mb_id_conversationAdImage
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.applyStyle(imageStyle)
        }

        val titleStyle = style.titleTheme
        // Up to two lines, truncated with an ellipsis at the end, so a long title keeps the row
        // height bounded.
        conversationAdTitle = textView(titleStyle) {
            id = R.id.mb_id_conversationAdTitle
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }

        val priceStyle = style.priceTheme
        conversationAdPrice = textView(priceStyle) {
            id = R.id.mb_id_conversationAdPrice
            maxLines = 1
        }

        applyConstraintSet {
            conversationAdImage {
                // Pinned to the parent's start, top and bottom with 8dp margins, so the image's
                // height follows the row's height.
                connect(
                        START to START of PARENT_ID margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(8),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(8)
                )
            }
            // Chained between the image and the price. A width of 0 is match-constraints, so the
            // title takes the space left between them.
            conversationAdTitle {
                connect(
                        START to END of conversationAdImage margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(6),
                        END to START of conversationAdPrice margin dip(8)
                )
                // With zero bias, any leftover horizontal space goes to the right, keeping the
                // title start-aligned.
                horizontalBias = 0.0f
                width = 0
            }
            // Its top lines up with the title's top, and its end sits 8dp from the parent's end.
            conversationAdPrice {
                connect(
                        TOP to TOP of conversationAdTitle,
                        END to END of PARENT_ID margin dip(8)
                )
                horizontalBias = 0.0f
                verticalBias = 0.0f
                width = 0
                // For a 0 width, 1 is ConstraintSet's wrap mode: the price sizes to its text but
                // stays within its constraints.
                defaultWidth = 1
            }
        }

        // Registers this view as a lifecycle observer; the onStart and onStop overrides below then
        // drive the subscription.
        lifecycle.addObserver(this)
    }

    override fun onStart() {
        // The work is subscribed on the IO scheduler, and results are observed on the main thread
        // because bindConversationAd touches views.
        currentConversationSupplier.observeConversationAd()
                .subscribeOnIo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { ad ->
                    bindConversationAd(ad)
                }
                .addTo(disposable)
    }

    override fun onStop() {
        // Drops the ad subscription and every click subscription added by binds, without closing
        // the container.
        disposable.clear()
    }

    private fun bindConversationAd(conversationAd: ConversationAd) {
        conversationAdImage.loadImage(conversationAd.imageUrl, RequestOptions()
                .error(style.image.errorDrawable)
                .placeholder(style.image.placeholderDrawable))
        conversationAdTitle.text = conversationAd.title
        conversationAdPrice.text = conversationAd.price
        // The ad id is captured from this emission, and clicks are throttled so a quick double tap
        // opens the ad once.
        this@ConversationAdView.clicks()
                .throttleClicks()
                .subscribeNext {
                    AppComponentProvider.getInstance().config.navigator.openAd(context, conversationAd.adId)
                }
                .addTo(disposable)
    }
}
