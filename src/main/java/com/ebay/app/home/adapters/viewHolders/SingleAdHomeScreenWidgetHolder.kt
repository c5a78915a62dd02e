/*
 * Binds one ad card on the home screen. display hands the widget to a presenter, which calls back
 * through the view interface methods to fill in the title, price, currency symbols, image and
 * favorites toggle. The image size is fixed on first use: a third of the screen width on tablets,
 * or the intrinsic size of the image view's current drawable on phones. That same size goes to
 * both Glide loads and the AdImageLoader cache. Taps on the whole card go through an Rx
 * subscription held in clickThrottleDisposable, which both setItemClickListener and onStop act on.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.adDetails.AdImageLoader
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.glide.GlideRequests
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.DrawableUtils
import com.ebay.app.common.utils.Interpolators
import com.ebay.app.home.adapters.viewHolders.presenters.SingleAdHomeScreenWidgetHolderPresenter
import com.ebay.app.home.models.SingleAdHomeScreenWidget
import com.ebay.app.messageBoxSdk.activities.LifecycleAwareComponent
import com.ebay.elnelix.ca.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The [HomeScreenWidgetHolder] for Single Ad Home Screen Widget
 */
internal class SingleAdHomeScreenWidgetHolder(
        private val view: View,
        private val glideRequests: GlideRequests,
        private val itemInteractionListener: BaseRecyclerViewAdapter.ItemInteractionListener
): HomeScreenWidgetHolder<SingleAdHomeScreenWidget>(view), SingleAdHomeScreenWidgetHolderPresenter.ViewInterface, LifecycleAwareComponent  {


    /**
     * Built with this holder as its view, so every presenter call lands in the setters below.
     */
    private val presenter: SingleAdHomeScreenWidgetHolderPresenter = SingleAdHomeScreenWidgetHolderPresenter(this)
    private val image: ImageView = view.findViewById(R.id.home_feed_single_ad_image)
    private val title: TextView = view.findViewById(R.id.home_feed_single_ad_title)
    private val price: TextView = view.findViewById(R.id.home_feed_single_ad_price)
    private val currencySymbolLeft: TextView = view.findViewById(R.id.home_feed_single_ad_currency_symbol_left)
    private val currencySymbolRight: TextView = view.findViewById(R.id.home_feed_single_ad_currency_symbol_right)
    private val adCardContainer: View = view.findViewById(R.id.home_feed_single_ad_container_view)
    private val favoritesToggle:ToggleButton = view.findViewById(R.id.home_feed_single_ad_favorites_toggle)

    /**
     * Computed on first read and then kept for the holder's life, so a later change of drawable or
     * screen width does not alter the load size.
     */
    private val imageWidth: Int by lazy {
        getImageWidthForTabletOrPhone()
    }

    private val imageHeight: Int by lazy {
        getImageHeightForTableOrPhone()
    }

    private val clickThrottleDisposable = CompositeDisposable()


    /**
     * Runs once per holder, so the favorites listener is in place before any display.
     */
    init {
        setupFavoritesToggle()
        this.lifecycle.a(this)
    }

    override fun display(widget: SingleAdHomeScreenWidget?) {
        // A null widget is ignored, and the views keep whatever the previous bind left in them.
        widget?.let {
            presenter.display(it)
        }
    }

    /**
     * Taps at 0 s, 1 s and 2.5 s reach ClickThrottleConsumer only at 0 s and 2.5 s, because each
     * tap that passes opens a new two-second window.
     */
    override fun setItemClickListener() {
        clickThrottleDisposable.a()
        // Only the first click within two seconds is handled
        clickThrottleDisposable.b(RxView.clicks(view)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(ClickThrottleConsumer(this))
        )
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setPrice(price: String) {
        this.price.text = price
        // Visibility is set again here because hidePrice makes the price INVISIBLE, and a reused
        // holder may still carry that state.
        this.price.visibility = View.VISIBLE
    }

    override fun setCurrencySymbolLeft(symbol: String) {
        currencySymbolLeft.text = symbol
        // Made visible again because hideCurrencySymbolLeft may have set it to GONE on an earlier
        // bind.
        currencySymbolLeft.visibility = View.VISIBLE
    }

    override fun setCurrencySymbolRight(symbol: String) {
        currencySymbolRight.text = symbol
        currencySymbolRight.visibility = View.VISIBLE
    }

    override fun hideCurrencySymbolLeft() {
        currencySymbolLeft.visibility = View.GONE
    }

    /**
     * The override size matches the size passed to AdImageLoader in addImagePathToCache, so the
     * displayed image and the cache entry have the same dimensions.
     */
    override fun setImagePath(path: String?) {
       glideRequests.load(File(path))
                .centerCrop()
                .override(imageWidth, imageHeight)
                .diskCacheStrategy(DiskCacheStrategy.e)
                .placeholder(R.drawable.ic_no_image_srp_120)
                .into(image)
    }

    /**
     * Same request as setImagePath but from a URL, so the two must keep the same crop, size and
     * placeholder.
     */
    override fun setImageUrl(url: String?) {
        glideRequests.load(url)
                .centerCrop()
                .override(imageWidth, imageHeight)
                .diskCacheStrategy(DiskCacheStrategy.e)
                .placeholder(R.drawable.ic_no_image_srp_120)
                .into(image)
    }

    override fun hideCurrencySymbolRight() {
        currencySymbolRight.visibility = View.GONE
    }

    override fun hidePrice() {
        // INVISIBLE rather than GONE keeps the price's space, so the card does not shift; the
        // currency symbols use GONE instead.
        price.visibility = View.INVISIBLE
    }

    override fun setAdCardContainerHeightAsWrapContent() {
        // Only the height is changed, on the existing params object, so requestLayout on both the
        // container and the root is needed for the new height to be measured.
        val layoutParams: ViewGroup.LayoutParams = adCardContainer.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        adCardContainer.requestLayout()
        view.requestLayout()
    }

    override fun addImagePathToCache(adId: String, path: String?) {
        AdImageLoader.cacheImagePath(adId, path, imageWidth, imageHeight)
    }

    override fun addImageUrlToCache(adId: String, imageUrl: String?) {
        AdImageLoader.cacheImageUrl(adId, imageUrl, imageWidth, imageHeight)
    }

    override fun setFavoritesToggleVisible(visible: Boolean) {
        // INVISIBLE keeps the toggle's space reserved when it is hidden.
        favoritesToggle.visibility = if(visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setFavoritesToggleEnable(enable: Boolean) {
        favoritesToggle.isEnabled = enable
    }

    override fun toggleFavorites(checked: Boolean) {
        favoritesToggle.isChecked = checked
    }

    override fun animateFavoritesButton() {
        Interpolators.animate(favoritesToggle)
    }

    /**
     * Works on the same disposable as setItemClickListener, after the base class has done its own
     * stop handling.
     */
    override fun onStop() {
        super.onStop()
        clickThrottleDisposable.a()
    }

    /**
     * On a tablet both sides are a third of the screen width, which gives a square; for example, a
     * 1200 px wide screen gives 400 x 400.
     */
    private fun getImageWidthForTabletOrPhone() =
            if (DeviceUtils.isTablet()) {
                resources.displayMetrics.widthPixels / 3
            } else {
                // On a phone the size is taken from the drawable in the image view at the moment
                // the lazy value first resolves.
                image.drawable.intrinsicWidth
            }

    private fun getImageHeightForTableOrPhone() =
            if (DeviceUtils.isTablet()) {
                resources.displayMetrics.widthPixels / 3
            } else {
                image.drawable.intrinsicHeight
            }

    private fun setupFavoritesToggle() {
        favoritesToggle.background = DrawableUtils.getTintedDrawable(R.drawable.ic_favorite_selector, R.color.favorites_toggle_selector)
        // Every actual change of the checked state, including one made by toggleFavorites, is
        // passed to FavoritesCheckedListener.
        favoritesToggle.setOnCheckedChangeListener(FavoritesCheckedListener(this))

    }

}
