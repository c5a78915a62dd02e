package com.belrevex.messageBox.views.presenters

import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.views.ComposeMessageView
import io.reactivex.disposables.CompositeDisposable

/**
 * The compose bar's rules: Send is enabled while there is text, and sends the text (trimmed) through the
 * host's send callback, which clears the field once the message is sent; the picture button asks the host
 * for a picture. The bar listens from its screen's start to its stop.
 */
class ComposeMessageViewPresenter(private val view: ComposeMessageView) {
    private val disposable = CompositeDisposable()

    fun start() {
        view.getInputTextChangeObservable()
            .subscribe { text -> if (text.isBlank()) view.disableSendButton() else view.enableSendButton() }
            .addTo(disposable)
        view.getSendMessageButtonClicks()
            .map { view.getInputText().trim() }
            .filter { it.isNotEmpty() }
            .subscribe { view.getOnSendMessageCallback().invoke(it) }
            .addTo(disposable)
        view.getSendImageButtonClicks()
            .subscribe { view.getOnImageRetrieveCallback().invoke() }
            .addTo(disposable)
    }

    /** Keeps listening while the screen is only paused (behind a dialog); the text stays as typed. */
    fun pause() {
    }

    fun stop() {
        disposable.clear()
    }
}
