/*
 * What the meet-me presenter calls to fill and toggle one proposal's bubble; every method returns
 * nothing, so nothing is read back.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.Location

/** A meet-me proposal's bubble as its presenter sees it. */
internal interface MeetMeMessageViewHolderInterface {
    fun setLocation(location: String)
    fun setDayAndTime(dayAndTime: String)
    /**
     * This and the next take resource ids (a string, a color), not resolved text or colors.
     */
    fun setSubTitle(stringRes: Int)
    fun setSubTitleColor(colorRes: Int)
    fun showMap(shouldShow: Boolean)
    fun showOfferButtons(shouldShow: Boolean)
    fun showRetryButton(shouldShow: Boolean)
    fun showCancelButton(shouldShow: Boolean)
    fun loadMap()
    fun showPin(location: Location)
    fun moveMapToLocation(location: Location)
    fun changeTimeAndDate(addressString: String)
}
