package com.belrevex.messageBox.rx

import io.reactivex.disposables.CompositeDisposable

/** Holds subscriptions that end together. */
interface Disposer {
    val disposable: CompositeDisposable

    fun dispose() {
        disposable.clear()
    }
}
