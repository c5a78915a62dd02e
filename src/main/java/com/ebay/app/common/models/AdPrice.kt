package com.ebay.app.common.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ebay.elnelix.ca.R

/**
 * A simple class to hold the price data for an Ad.  This class is immutable.
 *
 */
data class AdPrice(
    val priceValue: String,
    val currencySymbol: String,
    val isCurrencySymbolOnLeft: Boolean,
    val frequency: PriceFrequency
) : Parcelable {

    /**
     * Converts the price value to cents. Handles integer and cent prices like 100 => 10000  or 100.50 => 10050
     *
     * @param context The context to use to get the delimiters
     * @return the priceCents or null if we can't parse the value
     */
    fun toCents(context: Context): Int? {
        val centsDelimiter = context.resources.getString(R.string.price_cents_delimiter)
        val thousandsDelimiter = context.resources.getString(R.string.price_thousands_delimiter)
        // Checked before stripping, since the cents delimiter is removed below.
        val hasDecimal = priceValue.contains(centsDelimiter)

        // strip the thousands delimiter, the cents delimiter and the dollar sign
        val priceStringToParse = priceValue
            .replace(thousandsDelimiter, "")
            .replace(centsDelimiter, "")
            .replace("\$", "")

        // Null when the stripped text is empty, non-numeric, or outside Int range.
        var priceCents: Int? = priceStringToParse.toIntOrNull()

        // A decimal price with two digits is already in cents once the delimiter is gone: "1,234.50" gives 123450,
        // a single decimal digit is scaled, so "100.5" gives 10050, while "100" becomes 10000.
        if (priceCents != null && !hasDecimal) {
            priceCents *= 100
        } else if (priceCents != null && priceValue.substringAfterLast(centsDelimiter).count { it.isDigit() } == 1) {
            priceCents *= 10
        }
        return priceCents
    }

    /** The price as shown, without its currency symbol. */
    fun getPriceString(): String = priceValue

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "AdPrice{" +
                "mPriceString='" + priceValue + '\'' +
                ", mCurrencySymbol='" + currencySymbol + '\'' +
                ", mCurrencySymbolOnLeft=" + isCurrencySymbolOnLeft +
                ", frequency=" + frequency.toString() +
                '}'
    }

    /**
     * Field order must match the Parcel constructor's reads exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(priceValue)
        dest.writeString(currencySymbol)
        dest.writeByte((if (isCurrencySymbolOnLeft) 1 else 0).toByte())
        // Frequency travels as text, so PriceFrequency.parse must accept what toString writes.
        dest.writeString(frequency.toString())
    }

    /**
     * A null string read back becomes "" so the non-null fields hold.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        PriceFrequency.parse(parcel.readString() ?: "")
    )

    /**
     * Unset fields default to an empty price and symbol, symbol on the right, and NONE frequency.
     */
    class Builder {
        private var builderPriceValue: String = ""
        private var builderCurrencySymbolValue: String = ""
        private var builderCurrencySymbolOnLeft: Boolean = false
        private var builderPriceFrequency: PriceFrequency = PriceFrequency.NONE

        // Null is stored as "".
        fun price(priceParam: String?): Builder {
            builderPriceValue = priceParam ?: ""
            return this
        }

        fun currencySymbol(currencySymbolParam: String?): Builder {
            builderCurrencySymbolValue = currencySymbolParam ?: ""
            return this
        }

        fun symbolOnLeft(symbolOnLeftParam: Boolean): Builder {
            builderCurrencySymbolOnLeft = symbolOnLeftParam
            return this
        }

        fun priceFrequency(priceFrequencyParam: PriceFrequency): Builder {
            builderPriceFrequency = priceFrequencyParam
            return this
        }

        fun priceFrequency(priceFrequencyStringParam: String): Builder {
            builderPriceFrequency = PriceFrequency.parse(priceFrequencyStringParam)
            return this
        }

        fun build(): AdPrice = AdPrice(
            builderPriceValue,
            builderCurrencySymbolValue,
            builderCurrencySymbolOnLeft,
            builderPriceFrequency
        )
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdPrice> = object : Parcelable.Creator<AdPrice> {
            override fun createFromParcel(source: Parcel): AdPrice = AdPrice(source)
            override fun newArray(size: Int): Array<AdPrice?> = arrayOfNulls(size)
        }
    }
}
