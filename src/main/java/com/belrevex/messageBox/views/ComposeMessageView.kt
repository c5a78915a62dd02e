package com.belrevex.messageBox.views

import io.reactivex.Observable

/** The chat's compose bar as its presenter sees it: the text, the send and picture buttons, the picture badge. */
interface ComposeMessageView {
    /** What the host does to pick a picture to send. */
    fun getOnImageRetrieveCallback(): () -> Unit

    /** What the host does to send the text. */
    fun getOnSendMessageCallback(): (String) -> Unit

    fun getInputText(): String

    fun setInputText(text: String)

    fun getInputTextChangeObservable(): Observable<String>

    fun getPickImageBadgeVisibilityChangeObservable(): Observable<Int>

    fun getSendMessageButtonClicks(): Observable<Unit>

    fun getSendImageButtonClicks(): Observable<Unit>

    fun setPickImageBadge(badge: String)

    fun enableSendButton()

    fun disableSendButton()

    fun isPickImageBadgeVisible(): Boolean

    fun isSendButtonEnabled(): Boolean

    fun changePickImageBadgeVisibility(isVisible: Boolean)
}
