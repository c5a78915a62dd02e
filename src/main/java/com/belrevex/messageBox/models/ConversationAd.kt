/*
 * Carries an ad's id, title, price and picture address between screens as a Parcelable, writing
 * and reading the four strings in the same order.
 */
package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

/** The ad a conversation is about, as its chat shows it above the messages. */
class ConversationAd(val adId: String, val title: String, val price: String, val imageUrl: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adId)
        parcel.writeString(title)
        parcel.writeString(price)
        parcel.writeString(imageUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConversationAd> {
        /**
         * The reads must follow the write order; each read is asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel) =
            ConversationAd(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ConversationAd>(size)
    }
}
