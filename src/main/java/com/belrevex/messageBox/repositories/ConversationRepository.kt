package com.belrevex.messageBox.repositories

import android.widget.Toast
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.belrevex.messageBox.models.DataSource
import com.belrevex.messageBox.repositories.database.FailedTextMessageEntity
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import com.ebay.app.messageBox.models.Conversation
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The conversation the open chat shows, and the messages sent into it from the message box's other
 * screens (over the classifieds API's conversations); the open chat loads again once one is sent.
 * Where the chat's last answer came from (the server, or the device while the server is unreachable), and
 * the messages the server could not take, kept in [MessageBoxDatabase] until they are sent again.
 */
class ConversationRepository private constructor() {
    var currentConversation: Conversation? = null
    private val dataSource = BehaviorSubject.createDefault(DataSource.NETWORK)

    fun getDataSource(): Observable<DataSource> = dataSource.distinctUntilChanged()

    fun setDataSource(source: DataSource) = dataSource.onNext(source)

    /** Keeps the message for its conversation (null: the first message about the ad). */
    fun keepFailedMessage(conversationId: String?, adId: String, text: String): Completable = Completable.fromAction {
        MessageBoxDatabase.instance.failedTextMessages().insert(FailedTextMessageEntity(0, conversationId, adId, text, System.currentTimeMillis()))
    }.subscribeOn(Schedulers.io())

    /** The kept messages of the conversation, or of the ad while it has none, the oldest first. */
    fun failedMessages(conversationId: String?, adId: String): Single<List<FailedTextMessageEntity>> = Single.fromCallable {
        val dao = MessageBoxDatabase.instance.failedTextMessages()
        if (conversationId != null) dao.findForConversation(conversationId) else dao.findForAd(adId)
    }.subscribeOn(Schedulers.io())

    /** Drops a kept message once it is sent. */
    fun forgetFailedMessage(id: Long): Completable =
        Completable.fromAction { MessageBoxDatabase.instance.failedTextMessages().delete(id) }.subscribeOn(Schedulers.io())

    fun sendMessage(messageBody: String) {
        val conversation = currentConversation ?: return
        ConversationListProvider.getInstance().sendMessage(conversation, messageBody, object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                MessageBoxProviderRegistry.instance.refresh()
            }

            override fun onError(error: ApiError) {
                val context = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext()
                Toast.makeText(context, R.string.MessageNotSent, Toast.LENGTH_LONG).show()
            }
        })
    }

    companion object {
        private val instance = ConversationRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
