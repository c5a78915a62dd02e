/*
 * Models one entry of an attribute group tree, read from JSON through Gson and passed between
 * Android components as a Parcel. An entry can hold child entries of the same type in items.
 * writeToParcel and the private Parcel constructor must read and write fields in the same order.
 * That order is the two strings, then a 1/0 flag before type and before items, then a size and
 * each child written in turn. deepCopy copies the tree one level at a time.
 */
package com.ebay.app.adDetailsAttributes.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Attributes can be in special groups called sub-groups. Sub-groups are indicated by the `type`
 * field of the class.
 */
data class CategoryAttributeGroupItem(
        @Expose @SerializedName("localizedName") var localizedName: String? = null,
        @Expose @SerializedName("name") var name: String? = null,
        @Expose @SerializedName("type") var type: Type? = null,
        @Expose @SerializedName("items") var items: List<CategoryAttributeGroupItem>? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so one extra or missing read
     * shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { parcelledEnum ->
                when (parcelledEnum) {
                    // A flag of 0 means type was null, so no enum name follows in the parcel.
                    0 -> null
                    else -> Type.valueOf(parcel.readString()!!)
                }
            },
            parcel.readInt().let { parcelledNullCheck ->
                when (parcelledNullCheck) {
                    0 -> null
                    else -> parcel.readInt().let { size ->
                        ArrayList<CategoryAttributeGroupItem>(size).apply {
                            // For a size of 2, this reads two nested records, and each record also
                            // reads its own children before the next one starts.
                            repeat(size) {
                                add(CategoryAttributeGroupItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
            }
    )

    /**
     * Creates a new [CategoryAttributeGroupItem] and all of its nested sub-objects via a deep copy.
     */
    fun deepCopy(): CategoryAttributeGroupItem =
            copy(items = items?.map { it.deepCopy() })

    /**
     * The SerializedName values apply only to Gson, while parcels store the constant's name, such
     * as SUBGROUP.
     */
    enum class Type {
        @SerializedName("subgroup") SUBGROUP,
        @SerializedName("attribute") ATTRIBUTE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localizedName)
        parcel.writeString(name)
        // 1/0 marks whether a nullable value follows
        parcel.writeInt(if (type != null) 1 else 0)
        type?.let {
            parcel.writeString(it.name)
        }
        parcel.writeInt(if (items != null) 1 else 0)
        items?.let { nonNullItems ->
            parcel.writeInt(nonNullItems.size)
            // Children are written recursively right after the size, which is the layout the
            // reading constructor expects.
            nonNullItems.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    companion object CREATOR : Parcelable.Creator<CategoryAttributeGroupItem> {
        override fun createFromParcel(parcel: Parcel): CategoryAttributeGroupItem =
                CategoryAttributeGroupItem(parcel)

        override fun newArray(size: Int): Array<CategoryAttributeGroupItem?> =
                arrayOfNulls(size)
    }
}
