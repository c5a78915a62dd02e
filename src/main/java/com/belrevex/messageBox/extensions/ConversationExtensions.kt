package com.belrevex.messageBox.extensions

import com.ebay.app.messageBox.models.Conversation
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/** A conversation made in the app that the server does not have yet. */
fun isLocalConversation(conversation: Conversation): Boolean = conversation.isLocallyCreated

/** The changes as a flowable that keeps the latest when its reader is behind. */
fun <T> Observable<T>.toFlowable(): Flowable<T> = toFlowable(BackpressureStrategy.LATEST)
