package com.belrevex.messageBox.extensions

import io.reactivex.Observable

/** The items that are not null. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<T?>.filterNotNull(): Observable<T> = filter { it != null }.map { it as T }

/** Subscribes on the IO threads. */
fun <T : Any> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(io.reactivex.schedulers.Schedulers.io())

/** Hands the items on on the main thread. */
fun <T : Any> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

/** Subscribes with the handler of each item alone. */
fun <T : Any> Observable<T>.subscribeNext(onNext: (T) -> Unit): io.reactivex.disposables.Disposable = subscribe { onNext(it) }

/** Lets one tap of a quick series through (the first in each second). */
fun <T : Any> Observable<T>.throttleClicks(): Observable<T> = throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS)

/** Subscribes with the handler of each item. */
fun <T : Any> Observable<T>.subscribe(onNext: (T) -> Unit): io.reactivex.disposables.Disposable = subscribe(io.reactivex.functions.Consumer { onNext(it) })
