package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.MeetMeMessage
import com.belrevex.messageBox.models.MessageBoxObject
import com.belrevex.messageBox.repositories.ConversationRepository

/**
 * A meet-me proposal's rules: the place, the day and time, and who proposed it; the map where the place has
 * coordinates. The other party accepts or declines it (a reply into the conversation) or proposes another time
 * (the meet-me hub on the same place); the one who proposed it can call it off.
 */
internal class MeetMeMessageViewHolderPresenter(private val view: MeetMeMessageViewHolderInterface) {
    private var message: MeetMeMessage? = null

    fun <T : MessageBoxObject> bind(data: T) {
        val proposal = data as? MeetMeMessage ?: return
        message = proposal
        view.setLocation(proposal.location.address)
        view.setDayAndTime(proposal.dayAndTime)
        view.setSubTitle(if (proposal.myMessage) R.string.MeetMeYouProposed else R.string.MeetMeProposed)
        view.setSubTitleColor(if (proposal.myMessage) R.color.textSecondaryLightBackground else R.color.controlActivated)
        view.showOfferButtons(!proposal.myMessage)
        view.showCancelButton(proposal.myMessage)
        view.showRetryButton(false)
        view.showMap(proposal.location.hasCoordinates)
        if (proposal.location.hasCoordinates) view.loadMap()
    }

    fun onMapReady() {
        val location = message?.location ?: return
        view.showPin(location)
        view.moveMapToLocation(location)
    }

    fun onAcceptClicked() = reply(R.string.MeetMeAccepted)

    fun onDeclineClicked() = reply(R.string.MeetMeDeclined)

    fun onNewTimeClicked() {
        message?.let { view.changeTimeAndDate(it.location.address) }
    }

    /** A proposal that could not be sent is sent again. */
    fun onRetryClicked() = reply(R.string.MeetMeMessage)

    fun clear() {
        message = null
    }

    private fun reply(text: Int) {
        val proposal = message ?: return
        val context = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext()
        ConversationRepository.getInstance().sendMessage(context.getString(text, proposal.location.address, proposal.dayAndTime))
    }
}
