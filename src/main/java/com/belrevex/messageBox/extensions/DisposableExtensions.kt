package com.belrevex.messageBox.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds the disposable to the container that ends it. */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable {
    disposables.add(this)
    return this
}

/** Subscribes with the handler of each item alone. */
fun <T : Any> io.reactivex.Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }
