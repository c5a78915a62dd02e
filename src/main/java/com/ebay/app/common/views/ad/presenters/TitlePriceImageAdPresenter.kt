package com.ebay.app.common.views.ad.presenters

import android.content.Context
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.views.ad.AdView
import com.ebay.app.messageBoxSdk.activities.LifecycleAwareComponent
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.filterNotNull
import com.belrevex.messageBox.models.CurrentConversation
import com.belrevex.messageBox.rx.Disposer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Display Ad View Model + handle updates for conversation changes.
 */
class TitlePriceImageAdPresenter(
    private val view: AdView
) : Disposer, LifecycleAwareComponent {

    override val disposable = CompositeDisposable()

    override val context: Context
        get() = view.context

    init {
        // Registering here makes 'onDestroy' fire when the lifecycle ends.
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the lifecycle call completes, so no update reaches the
        // view after destruction.
        dispose()
        super.onDestroy()
    }

    /**
     * A null ad or field leaves that part of the view as it was rather than clearing it.
     */
    fun display(ad: AdSimpleViewModel?) {
        ad?.adTitle?.let(view::setTitle)
        ad?.adImageUrl?.let(view::setThumbnail)
        ad?.adPrice?.let(view::setAdPrice)
    }

    fun configureAdView(
        conversationChanges: Observable<CurrentConversation>
    ) {
        // The 'switchMapSingle' step drops a pending lookup when a newer conversation arrives, so
        // a stale result never reaches the view. Null mappings and repeats are filtered before it.
        // Results arrive on the main thread, and the subscription is cleared in 'onDestroy'.
        conversationChanges
            .map(ConversationChangeMapper.mapper)
            .filterNotNull()
            .distinctUntilChanged(DistinctConversationFilter)
            .switchMapSingle(ConversationSingleSwitch(this))
            .doOnNext(ConversationNextHandler(this))
            .map(ConversationMapper)
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConversationSubscriber(this), ErrorLogger)
            .addTo(disposable)
    }

    companion object {
        private val TAG = TitlePriceImageAdPresenter::class.java.simpleName
    }
}
