/*
 * Fills an ad view with an ad's title, thumbnail and price, and refreshes it as the current chat
 * conversation changes. configureAdView turns conversation updates into ad details. It drops
 * updates with no conversation and repeats for the same ad, fetches the ad, sets the view's tap
 * handling and wraps the ad in a view model. It then hands that model to display on the main
 * thread. The subscription joins a shared CompositeDisposable that onDestroy clears, and the
 * presenter registers itself as a lifecycle observer when built.
 */
package com.ebay.app.common.views.ad.presenters

import android.content.Context
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.utils.Logger
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.common.views.ad.AdView
import com.belrevex.messageBox.views.LifecycleAwareComponent
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.filterNotNull
import com.belrevex.messageBox.models.CurrentConversation
import com.belrevex.messageBox.rx.Disposer
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Display Ad View Model + handle updates for conversation changes.
 */
class TitlePriceImageAdPresenter(
    private val view: AdView
) : Disposer, LifecycleAwareComponent {

    private val adDetailsRetriever = RxAdDetailsRetriever()

    override val disposable = CompositeDisposable()

    override fun getContext(): Context = view.context

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Disposing first stops a pending fetch from reaching the view after teardown.
     */
    override fun onDestroy() {
        dispose()
        super.onDestroy()
    }

    /**
     * Each field is set only when both the model and that field are non-null, so a missing value
     * leaves the view's current content in place.
     */
    fun display(ad: AdSimpleViewModel?) {
        ad?.adTitle?.let(view::setTitle)
        ad?.adImageUrl?.let(view::setThumbnail)
        ad?.adPrice?.let(view::setAdPrice)
    }

    fun configureAdView(
        conversationChanges: Observable<CurrentConversation>
    ) {
        // switchMapSingle drops an unfinished fetch when a newer ad arrives, so only the latest ad
        // reaches the view. Any error ends the stream after logging, and later conversation
        // changes are then ignored.
        conversationChanges
            .map(ConversationChangeMapper.mapper)
            .filterNotNull()
            .distinctUntilChanged(DistinctConversationFilter)
            .switchMapSingle(ConversationSingleSwitch(this))
            .doOnNext(ConversationNextHandler(this))
            .map(ConversationMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConversationSubscriber(this), ErrorLogger)
            .addTo(disposable)
    }

    /** The conversation the chat shows now. */
    private object ConversationChangeMapper {
        val mapper = Function<CurrentConversation, Conversation?> { it.conversation }
    }

    /** A conversation about the same ad as the last is no change. */
    private object DistinctConversationFilter : BiPredicate<Conversation, Conversation> {
        override fun test(previous: Conversation, next: Conversation): Boolean = previous.adId == next.adId
    }

    /** The conversation's ad, from the API. */
    private class ConversationSingleSwitch(private val presenter: TitlePriceImageAdPresenter) : Function<Conversation, SingleSource<Ad>> {
        override fun apply(conversation: Conversation): SingleSource<Ad> = presenter.adDetailsRetriever.getAdDetails(conversation.adId)
    }

    /** A tap on the view opens the ad. */
    private class ConversationNextHandler(private val presenter: TitlePriceImageAdPresenter) : Consumer<Ad> {
        /**
         * Runs before the model mapping, so tap handling is set before the view shows the ad.
         */
        override fun accept(ad: Ad) = presenter.view.setClickHandling(ad)
    }

    private object ConversationMapper : Function<Ad, AdSimpleViewModel> {
        override fun apply(ad: Ad): AdSimpleViewModel = AdSimpleViewModel(ad)
    }

    private class ConversationSubscriber(private val presenter: TitlePriceImageAdPresenter) : Consumer<AdSimpleViewModel> {
        override fun accept(ad: AdSimpleViewModel) = presenter.display(ad)
    }

    /**
     * Receives the error that ends the configureAdView stream.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.error(TAG, "The conversation's ad was not loaded", error)
        }
    }

    companion object {
        private val TAG = TitlePriceImageAdPresenter::class.java.simpleName
    }
}
