/*
 * Models a paid option for an ad with its id, name, description, price, currency, duration,
 * availability and discount, and can be written to and read from a Parcel. writeToParcel and the
 * Parcel constructor handle the fields in one fixed order, with nullable decimals carried as plain
 * strings. Equality and hash code depend only on the option id and name.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Objects;

/** A paid option for an ad (a feature or listing type): its id, name, description and price. */
public class PurchasableItem implements Parcelable {
    protected String mOptionId;
    protected String mName;
    protected String mOptionDescription;
    protected BigDecimal mAmount;
    protected String mCurrencyCode;
    protected Integer mDuration;
    protected String mDurationUnit;
    /**
     * Defaults to true, so a new item counts as available until setAvailable(false) is called.
     */
    protected boolean mAvailable = true;
    protected BigDecimal mDiscount;
    protected String mDiscountPercentage;

    public PurchasableItem() {
    }

    /**
     * Every read mirrors a write in writeToParcel in the same order; adding a field means changing
     * both methods at the same position.
     */
    protected PurchasableItem(Parcel in) {
        mOptionId = in.readString();
        mName = in.readString();
        mOptionDescription = in.readString();
        String amount = in.readString();
        mAmount = amount != null ? new BigDecimal(amount) : null;
        mCurrencyCode = in.readString();
        // writeValue and readValue carry a null duration, which a plain int field could not hold.
        mDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        mDurationUnit = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        mAvailable = in.readByte() != 0;
        String discount = in.readString();
        mDiscount = discount != null ? new BigDecimal(discount) : null;
        mDiscountPercentage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOptionId);
        dest.writeString(mName);
        dest.writeString(mOptionDescription);
        // toPlainString avoids exponent notation; for example, 1E+1 is written as "10". A null
        // amount is written as a null string and read back as null.
        dest.writeString(mAmount != null ? mAmount.toPlainString() : null);
        dest.writeString(mCurrencyCode);
        dest.writeValue(mDuration);
        dest.writeString(mDurationUnit);
        dest.writeByte(mAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(mDiscount != null ? mDiscount.toPlainString() : null);
        dest.writeString(mDiscountPercentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** An item with neither id nor name stands for nothing ordered. */
    public boolean isEmpty() {
        // An item with only an id or only a name is not empty.
        return mOptionId == null && mName == null;
    }

    public String getOptionId() {
        return mOptionId;
    }

    public void setOptionId(String optionId) {
        mOptionId = optionId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getOptionDescription() {
        return mOptionDescription;
    }

    public void setOptionDescription(String optionDescription) {
        mOptionDescription = optionDescription;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public Integer getDuration() {
        return mDuration;
    }

    /**
     * Duration and unit are always set together, so changing one means passing the other again.
     */
    public void setDuration(Integer duration, String durationUnit) {
        mDuration = duration;
        mDurationUnit = durationUnit;
    }

    /** Whether the ad can buy it now (an ad that has it running can't buy it again). */
    public boolean isAvailable() {
        return mAvailable;
    }

    public void setAvailable(boolean available) {
        mAvailable = available;
    }

    /** The amount taken off the price (a promo code's), or null. */
    public BigDecimal getDiscount() {
        return mDiscount;
    }

    public String getDiscountPercentage() {
        return mDiscountPercentage;
    }

    /**
     * The amount and the percentage text are set together and are not checked against each other.
     */
    public void setDiscount(BigDecimal discount, String discountPercentage) {
        mDiscount = discount;
        mDiscountPercentage = discountPercentage;
    }

    public String getDurationUnit() {
        return mDurationUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PurchasableItem that = (PurchasableItem) o;
        // Price, duration, availability and discount are ignored, so two items with the same id
        // and name but different amounts are equal. The getClass check makes an instance of a
        // subclass unequal to a plain PurchasableItem.
        return Objects.equals(mOptionId, that.mOptionId) && Objects.equals(mName, that.mName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items share a hash code.
        return Objects.hash(mOptionId, mName);
    }
}
