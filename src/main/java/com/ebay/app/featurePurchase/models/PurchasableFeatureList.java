/*
 * PurchasableFeatureList wraps a list of features and forwards every List operation to it
 * unchanged, so callers can use it as an ordinary List. It also acts as a single purchasable item:
 * its amount is the sum of its features' amounts, and its item type is always FEATURE. The
 * ordered-feature and ordered-item getters return copies, but the constructor keeps the caller's
 * list itself, so outside changes to that list show up here. It is Parcelable as a typed list, and
 * it is rebuilt through PurchasableFeature.CREATOR.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.ActivityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class PurchasableFeatureList implements List<PurchasableFeature>, PurchasableItemInterface {
    /**
     * This is the one backing list. Every List method below reads or changes it directly.
     */
    private List<PurchasableFeature> mPurchasableFeatureList;

    public PurchasableFeatureList(List<PurchasableFeature> purchasableFeatureList) {
        // A null argument becomes an empty ArrayList, so the forwarding methods never call into a
        // null list.
        if (purchasableFeatureList == null) {
            mPurchasableFeatureList = new ArrayList<>();
        } else {
            // The list is kept, not copied, so the caller and this object share the same contents.
            mPurchasableFeatureList = purchasableFeatureList;
        }
    }

    @Override
    public boolean add(PurchasableFeature purchasableFeature) {
        return mPurchasableFeatureList.add(purchasableFeature);
    }

    @Override
    public void add(int index, PurchasableFeature element) {
        mPurchasableFeatureList.add(index, element);
    }

    @Override
    public boolean addAll(Collection<? extends PurchasableFeature> c) {
        return mPurchasableFeatureList.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends PurchasableFeature> c) {
        return mPurchasableFeatureList.addAll(index, c);
    }

    @Override
    public void clear() {
        mPurchasableFeatureList.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mPurchasableFeatureList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return mPurchasableFeatureList.containsAll(c);
    }

    @Override
    public PurchasableFeature get(int index) {
        return mPurchasableFeatureList.get(index);
    }

    @Override
    public int indexOf(Object object) {
        return mPurchasableFeatureList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mPurchasableFeatureList.isEmpty();
    }

    @Override
    public Iterator<PurchasableFeature> iterator() {
        // Iterators, list iterators and subList give views of the backing list, so a remove or set
        // through them changes this object.
        return mPurchasableFeatureList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mPurchasableFeatureList.lastIndexOf(object);
    }

    @Override
    public ListIterator<PurchasableFeature> listIterator() {
        return mPurchasableFeatureList.listIterator();
    }

    @Override
    public ListIterator<PurchasableFeature> listIterator(int index) {
        return mPurchasableFeatureList.listIterator(index);
    }

    @Override
    public PurchasableFeature remove(int index) {
        return mPurchasableFeatureList.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        return mPurchasableFeatureList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return mPurchasableFeatureList.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return mPurchasableFeatureList.retainAll(c);
    }

    @Override
    public PurchasableFeature set(int index, PurchasableFeature element) {
        return mPurchasableFeatureList.set(index, element);
    }

    @Override
    public int size() {
        return mPurchasableFeatureList.size();
    }

    @Override
    public List<PurchasableFeature> subList(int fromIndex, int toIndex) {
        return mPurchasableFeatureList.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return mPurchasableFeatureList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return mPurchasableFeatureList.toArray(a);
    }

    @Override
    public BigDecimal getAmount() {
        // The sum starts from the zero value that ActivityUtils supplies and skips features whose
        // amount is null. For example, amounts 1.50, null and 2.25 give 3.75, and an empty list
        // returns the starting zero.
        BigDecimal totalAmount = ActivityUtils.getZeroAmount();

        for (PurchasableFeature purchasableItem : mPurchasableFeatureList) {
            BigDecimal itemAmount = purchasableItem.getAmount();
            if (itemAmount != null) {
                totalAmount = totalAmount.add(itemAmount);
            }
        }

        return totalAmount;
    }

    @Override
    public PurchasableItemType getItemType() {
        return PurchasableItemType.FEATURE;
    }

    @Override
    public List<PurchasableFeature> getOrderedFeatures() {
        // Returning a new list so that no one outside this class can change the contents of mPurchasableFeatureList.
        return new ArrayList<>(mPurchasableFeatureList);
    }

    @Override
    public List<PurchasableItem> getOrderedItems() {
        // Returning a new list so that no one outside this class can change the contents of mPurchasableFeatureList.
        return new ArrayList<PurchasableItem>(mPurchasableFeatureList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass, or a plain List with the same elements, never
        // counts as equal, even though this class implements List.
        if ((o == null) || (o.getClass() != PurchasableFeatureList.class)) return false;
        PurchasableFeatureList that = (PurchasableFeatureList) o;
        // Equality compares the backing lists element by element, in order, using each feature's
        // equals.
        return Objects.equals(mPurchasableFeatureList, that.mPurchasableFeatureList);
    }

    // *****************************
    // ** PARCELABLE
    // *****************************

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each feature through that feature's own writeToParcel.
        dest.writeTypedList(this.mPurchasableFeatureList);
    }

    protected PurchasableFeatureList(Parcel in) {
        // The list read back is always a new ArrayList, whatever list type was wrapped when it was
        // written.
        this.mPurchasableFeatureList = in.createTypedArrayList(PurchasableFeature.CREATOR);
    }

    public static final Parcelable.Creator<PurchasableFeatureList> CREATOR = new Parcelable.Creator<PurchasableFeatureList>() {
        @Override
        public PurchasableFeatureList createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the typed list written by
            // writeToParcel.
            return new PurchasableFeatureList(source);
        }

        @Override
        public PurchasableFeatureList[] newArray(int size) {
            return new PurchasableFeatureList[size];
        }
    };
}
