package com.belrevex.messageBox.extensions

import io.reactivex.Observable

/** The items that are not null. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<T?>.filterNotNull(): Observable<T> = filter { it != null }.map { it as T }
