/*
 * Holds a policy that must be accepted, with its title, description, policy texts and accepted
 * flag, and passes it between components as a Parcelable. Accepting or declining returns a changed
 * copy and leaves the original as it is. The parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.ebay.app.common.categories.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class PolicyRequired(
        val title: String,
        val description: String,
        val policyTexts: List<String>,
        val accepted: Boolean
) : Parcelable {
    /**
     * Reads title, description, texts, then flag. Null strings or list become empty, and any
     * non-zero byte means accepted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: emptyList(),
        parcel.readByte() != 0.toByte()
    )

    fun accept(): PolicyRequired = copy(accepted = true)

    fun decline(): PolicyRequired = copy(accepted = false)

    // Compares the policy content, ignoring whether it was accepted
    fun equalsPolicy(policyRequired: PolicyRequired?) = policyRequired != null && this == policyRequired.copy(accepted = accepted)

    /**
     * Example: a title and description with an empty policyTexts list is still invalid.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && policyTexts.isNotEmpty()
    }

    /**
     * Field order here must match the parcel constructor, or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeStringList(policyTexts)
        // The flag is stored as one byte, 1 for accepted and 0 otherwise.
        parcel.writeByte(if (accepted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolicyRequired> = object : Parcelable.Creator<PolicyRequired> {
            override fun createFromParcel(parcel: Parcel): PolicyRequired {
                return PolicyRequired(parcel)
            }

            override fun newArray(size: Int): Array<PolicyRequired?> {
                return arrayOfNulls(size)
            }
        }
    }
}
