/*
 * Holds an order of paid listing types and features keyed by ad id, together with checkout state
 * such as payment method, billing address, promotion code, taxes and several flags, and passes it
 * between Android components as a Parcelable. Each map entry pairs an optional listing type with
 * an optional feature list: the add methods merge into that pair, the single-order accessors read
 * it only when exactly one ad is present, and the total methods add up its amounts. A separate
 * contextual feature list is kept in step with ordered features by matching names. writeToParcel
 * and the Parcel constructor must write and read the fields in the same order.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.userAccount.models.BillingAddress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Class that holds information related to order of one or more ads.
 */
public class PurchasableItemOrder implements Parcelable {

    /**
     * Keys used inside the per-ad Bundle that writeFeatureMapAsBundle writes and
     * readFeatureMapFromBundle reads, alongside the literal "adId" key.
     */
    private static final String PURCHASABLE_LISTING_TYPE = "purchasableListingType";
    private static final String PURCHASABLE_FEATURE_LIST = "purchasableFeatureList";

    private PaymentMethod paymentMethod;
    /**
     * Ad id to (listing type, feature list); either half, or the whole value, may be null. A
     * LinkedHashMap keeps insertion order, which getFirstAdId and the single-order accessors rely
     * on.
     */
    private Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> mOrderedItems;
    private boolean placeOrderAsap;
    private boolean isNewAd;


    private boolean mIsEditedAd;
    private boolean mInReview;
    private boolean mIsRepost;
    private BillingAddress mBillingAddress;
    private String mTransactionId;
    /**
     * Random per instance and part of equals, so two orders built separately with the same
     * contents are unequal, while a copy rebuilt from a Parcel keeps the UUID and can compare
     * equal.
     */
    private String mUUID;

    /**
     * Features offered for the current context; entries here are swapped for ordered features of
     * the same name by updateCheckedContextualFeatures.
     */
    private ArrayList<PurchasableFeature> mContextualFeatures;
    private FeatureConstants.SellingPoint mSellingPoint;

    private String mPromotionCode;

    //Ad Id.
    private String mAdId;

    private List<Tax> mTaxes;

    /**
     * Used by Parcel to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<PurchasableItemOrder> CREATOR = new Creator<PurchasableItemOrder>() {
        @Override
        public PurchasableItemOrder createFromParcel(Parcel in) {
            return new PurchasableItemOrder(in);
        }

        @Override
        public PurchasableItemOrder[] newArray(int size) {
            return new PurchasableItemOrder[size];
        }
    };

    /**
     * Every other constructor chains here, so the map and contextual list are never null after
     * construction and the selling point defaults to UNKNOWN.
     */
    public PurchasableItemOrder() {
        placeOrderAsap = false;
        isNewAd = false;
        mIsEditedAd = false;
        mInReview = false;
        mIsRepost = false;
        mContextualFeatures = new ArrayList<>();
        mSellingPoint = FeatureConstants.SellingPoint.UNKNOWN;
        mOrderedItems = new LinkedHashMap<>();
        mUUID = UUID.randomUUID().toString();
    }

    public PurchasableItemOrder(FeatureConstants.SellingPoint sellingPoint) {
        this();
        mSellingPoint = sellingPoint;
    }

    public PurchasableItemOrder(String adId, FeatureConstants.SellingPoint sellingPoint) {
        this(sellingPoint);
        mAdId = adId;
        // A null value still registers the ad, so isSingleOrder is true and getFirstAdId returns
        // it even though nothing is ordered yet.
        mOrderedItems.put(adId, null);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every following read.
     */
    protected PurchasableItemOrder(Parcel in) {
        placeOrderAsap = false;
        isNewAd = false;
        mIsEditedAd = false;
        mInReview = false;
        mIsRepost = false;
        mContextualFeatures = new ArrayList<>();
        mSellingPoint = FeatureConstants.SellingPoint.UNKNOWN;
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        // Returns null when the writer signalled a null map, so mOrderedItems can be null only on
        // this path.
        mOrderedItems = readFeatureMapFromBundle(in);
        placeOrderAsap = in.readByte() != 0;
        isNewAd = in.readByte() != 0;
        mIsEditedAd = in.readByte() != 0;
        mInReview = in.readByte() != 0;
        mIsRepost = in.readByte() != 0;
        mTransactionId = in.readString();
        in.readTypedList(mContextualFeatures, PurchasableFeature.CREATOR);
        mPromotionCode = in.readString();
        mUUID = in.readString();
        mAdId = in.readString();
        // The selling point travels as its enum name, so valueOf must see a name the enum still
        // declares.
        mSellingPoint = FeatureConstants.SellingPoint.valueOf(in.readString());
        mBillingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
        // Null when the writer passed a null tax list, since writeTypedList marks that case and
        // createTypedArrayList returns null for it.
        mTaxes = in.createTypedArrayList(Tax.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares every field, including mAdId, which hashCode leaves out; equal objects still share
     * a hash because hashCode uses only a subset of the compared fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PurchasableItemOrder.class != o.getClass()) {
            return false;
        }

        PurchasableItemOrder that = (PurchasableItemOrder) o;

        if (placeOrderAsap != that.placeOrderAsap) {
            return false;
        }
        if (isNewAd != that.isNewAd) {
            return false;
        }
        if (mIsEditedAd != that.mIsEditedAd) {
            return false;
        }
        if (mInReview != that.mInReview) {
            return false;
        }
        if (mIsRepost != that.mIsRepost) {
            return false;
        }
        if (paymentMethod != null
                ? !paymentMethod.equals(that.paymentMethod)
                : that.paymentMethod != null) {
            return false;
        }
        if (mOrderedItems != null
                ? !mOrderedItems.equals(that.mOrderedItems)
                : that.mOrderedItems != null) {
            return false;
        }
        if (mTransactionId != null
                ? !mTransactionId.equals(that.mTransactionId)
                : that.mTransactionId != null) {
            return false;
        }
        if (mPromotionCode != null
                ? !mPromotionCode.equals(that.mPromotionCode)
                : that.mPromotionCode != null) {
            return false;
        }
        if (mUUID != null ? !mUUID.equals(that.mUUID) : that.mUUID != null) {
            return false;
        }
        if (mAdId != null ? !mAdId.equals(that.mAdId) : that.mAdId != null) {
            return false;
        }
        if (mSellingPoint != null
                ? !mSellingPoint.equals(that.mSellingPoint)
                : that.mSellingPoint != null) {
            return false;
        }
        if (mBillingAddress != null
                ? !mBillingAddress.equals(that.mBillingAddress)
                : that.mBillingAddress != null) {
            return false;
        }
        if (mTaxes != null
                ? !mTaxes.equals(that.mTaxes)
                : that.mTaxes != null) {
            return false;
        }
        // Contextual features are compared without a null check because every constructor sets the
        // list.
        return mContextualFeatures.equals(that.mContextualFeatures);

    }

    /**
     * Standard 31-multiplier combination; booleans add 1 or 0 and null fields add 0.
     */
    @Override
    public int hashCode() {
        int result = paymentMethod != null ? paymentMethod.hashCode() : 0;
        result = 31 * result + (mOrderedItems != null ? mOrderedItems.hashCode() : 0);
        result = 31 * result + (placeOrderAsap ? 1 : 0);
        result = 31 * result + (isNewAd ? 1 : 0);
        result = 31 * result + (mIsEditedAd ? 1 : 0);
        result = 31 * result + (mInReview ? 1 : 0);
        result = 31 * result + (mIsRepost ? 1 : 0);
        result = 31 * result + (mTransactionId != null ? mTransactionId.hashCode() : 0);
        result = 31 * result + (mContextualFeatures != null ? mContextualFeatures.hashCode() : 0);
        result = 31 * result + (mPromotionCode != null ? mPromotionCode.hashCode() : 0);
        result = 31 * result + (mUUID != null ? mUUID.hashCode() : 0);
        result = 31 * result + (mSellingPoint != null ? mSellingPoint.hashCode() : 0);
        result = 31 * result + (mBillingAddress != null ? mBillingAddress.hashCode() : 0);
        result = 31 * result + (mTaxes != null ? mTaxes.hashCode() : 0);
        return result;
    }

    /**
     * Appends one feature to the ad's current features and stores the result as a new feature
     * list, keeping any listing type already ordered for the ad.
     */
    public void addFeatureToOrder(String adId, PurchasableFeature feature) {
        List<PurchasableFeature> orderedFeaturesForAd = getOrderedFeaturesForAd(adId);
        // Update ordered features
        if (feature != null && !orderedFeaturesForAd.contains(feature)) {
            orderedFeaturesForAd.add(feature);
        }
        addFeatureListToOrder(adId, orderedFeaturesForAd);
    }

    /**
     * Replaces the ad's feature list as a whole and leaves its listing type as it was, creating
     * the entry when the ad is absent.
     */
    public void addFeatureListToOrder(String adId, List<PurchasableFeature> featureList) {
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        PurchasableFeatureList newFeatureList = new PurchasableFeatureList(featureList);
        pair = (pair == null)
                ? Pair.create(null, newFeatureList)
                : Pair.create(pair.first, newFeatureList);
        mOrderedItems.put(adId, pair);

        // Only a non-empty list can replace contextual features, matched by name.
        if (featureList != null && !featureList.isEmpty()) {
            // Update checked contextual features
            updateCheckedContextualFeatures(featureList);
        }
    }

    /**
     * Sets or replaces the ad's listing type and keeps its feature list; passing null on a new ad
     * stores a pair of two nulls.
     */
    public void addListingTypeToOrder(String adId, PurchasableListingType purchasableListingType) {
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        pair = (pair == null)
                ? Pair.create(purchasableListingType, null)
                : Pair.create(purchasableListingType, pair.second);
        mOrderedItems.put(adId, pair);
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addToContextualFeatureList(List<PurchasableFeature> contextualFeaturesList) {
        mContextualFeatures.addAll(contextualFeaturesList);
    }

    public boolean containsContextualFeature(PurchasableFeature feature) {
        if (mContextualFeatures.isEmpty()) {
            return false;
        }

        for (PurchasableFeature contextualFeature : mContextualFeatures) {
            if (contextualFeature.equals(feature)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when another contextual feature with a non-null option id shares this feature's name;
     * the feature itself is excluded by equals, so only alternatives in the same named group
     * count.
     */
    public boolean containsOtherContextualFeatureFromSameGroup(PurchasableFeature feature) {
        if (mContextualFeatures.isEmpty()) {
            return false;
        }

        for (PurchasableFeature contextualFeature : mContextualFeatures) {
            if (!contextualFeature.equals(feature) && contextualFeature.getOptionId() != null) {
                String name = contextualFeature.getName();
                if (name.equals(feature.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getAdId() {
        return mAdId;
    }

    public BillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public PurchasableFeature getContextualFeature(PurchasableFeature feature) {
        if (mContextualFeatures.isEmpty()) {
            return null;
        }

        for (PurchasableFeature contextualFeature : mContextualFeatures) {
            if (contextualFeature.equals(feature)) {
                return contextualFeature;
            }
        }

        return null;
    }

    public List<PurchasableFeature> getContextualFeatures() {
        return mContextualFeatures;
    }

    /**
     * Looks only at a single-ad order; the loop does not stop early, so when several features
     * count as fees the last one in the list is returned.
     */
    public PurchasableFeature getFee() {
        PurchasableFeature feeFeature = null;

        if (isSingleOrder() && getSingleOrderFeatures() != null) {
            PurchasableFeatureRules rules = new PurchasableFeatureRules();

            for (PurchasableFeature feature : getSingleOrderFeatures()) {
                if (rules.isFee(feature)) {
                    feeFeature = feature;
                }
            }
        }

        return feeFeature;
    }

    /**
     * Insertion order of the LinkedHashMap decides which ad is first; null for an empty order.
     */
    public String getFirstAdId() {
        return mOrderedItems.size() > 0 ? mOrderedItems.keySet().iterator().next() : null;
    }

    /**
     * Adds the listing type amount and the feature list amount of every ad, skipping null pairs
     * and null amounts; for example a listing of 5.00 plus features totalling 3.50 on one ad and
     * only a 2.00 feature list on another gives 10.50.
     */
    public BigDecimal getOrderSubTotal() {
        BigDecimal orderTotal = ActivityUtils.getZeroAmount();
        for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> item : mOrderedItems.entrySet()) {
            Pair<PurchasableListingType, PurchasableFeatureList> pair = item.getValue();
            if (pair != null) {
                PurchasableListingType listingType = pair.first;
                if (listingType != null && listingType.getAmount() != null) {
                    orderTotal = orderTotal.add(listingType.getAmount());
                }

                PurchasableFeatureList featureList = pair.second;
                if (featureList != null && featureList.getAmount() != null) {
                    orderTotal = orderTotal.add(featureList.getAmount());
                }
            }
        }
        return orderTotal;
    }

    /**
     * Starts from the subtotal and adds taxes only when the app config asks for it and a non-empty
     * tax list is set.
     */
    public BigDecimal getOrderTotal() {
        BigDecimal orderTotal = getOrderSubTotal();
        if (AppConfig.getInstance().shouldAddTaxesToOrderTotal() && mTaxes != null && !mTaxes.isEmpty()) {
            for (Tax tax : mTaxes) {
                if (tax != null && tax.getAmount() != null) {
                    // Each tax amount goes through new BigDecimal before it is added; null taxes
                    // and null amounts are skipped.
                    orderTotal = orderTotal.add(new BigDecimal(tax.getAmount()));
                }
            }
        }
        return orderTotal;
    }

    public Set<String> getOrderedAdIds() {
        return mOrderedItems.keySet();
    }

    /**
     * Returns a new empty list when the ad has no entry or no features, so callers can append to
     * the result.
     */
    public List<PurchasableFeature> getOrderedFeaturesForAd(String adId) {
        List<PurchasableFeature> orderedFeatures = new ArrayList<>();
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        if (pair != null && pair.second != null) {
            PurchasableFeatureList featureList = pair.second;
            orderedFeatures = featureList.getOrderedFeatures();
        }

        return orderedFeatures;
    }

    /**
     * Listing type first, then features; an ad with nothing ordered yields an empty list, not
     * null.
     */
    public List<PurchasableItem> getOrderedItemsForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        List<PurchasableItem> purchaseItems = new ArrayList<>();

        if (pair != null) {
            if (pair.first != null) {
                PurchasableListingType listingType = pair.first;
                purchaseItems.add(listingType);
            }
            if (pair.second != null) {
                PurchasableFeatureList featureList = pair.second;
                purchaseItems.addAll(featureList);
            }
        }
        return purchaseItems;
    }

    public PurchasableListingType getOrderedListingTypeForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        return pair != null ? pair.first : null;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public FeatureConstants.SellingPoint getSellingPoint() {
        return mSellingPoint;
    }

    /**
     * Null unless the order holds exactly one ad.
     */
    public String getSingleOrderAdId() {
        return (isSingleOrder()) ? mOrderedItems.keySet().iterator().next() : null;
    }

    /**
     * Returns the stored PurchasableFeatureList itself, which is a list of PurchasableFeature, or
     * null when the order is not single or the ad has no features.
     */
    public List<PurchasableFeature> getSingleOrderFeatures() {
        List<PurchasableFeature> singleOrderFeatures = null;
        if (isSingleOrder()) {
            Pair<PurchasableListingType, PurchasableFeatureList> pair =
                    mOrderedItems.values().iterator().next();
            singleOrderFeatures = (pair != null) ? pair.second : null;
        }

        return singleOrderFeatures;
    }

    /**
     * Retrieves all single order items.
     *
     * @return the list of single order items
     */
    public List<PurchasableItem> getSingleOrderItems() {
        List<PurchasableItem> singleOrderItems = new ArrayList<>();
        PurchasableListingType singleOrderListingType = getSingleOrderListingType();
        if (singleOrderListingType != null) {
            singleOrderItems.add(singleOrderListingType);
        }

        List<PurchasableFeature> singleOrderFeatures = getSingleOrderFeatures();
        if (singleOrderFeatures != null) {
            singleOrderItems.addAll(singleOrderFeatures);
        }

        // An empty result is returned as null, so callers must check for null rather than for an
        // empty list.
        return singleOrderItems.size() <= 0 ? null : singleOrderItems;
    }

    public PurchasableListingType getSingleOrderListingType() {
        PurchasableListingType singleOrderListingType = null;
        if (isSingleOrder()) {
            Pair<PurchasableListingType, PurchasableFeatureList> pair =
                    mOrderedItems.values().iterator().next();
            singleOrderListingType = (pair != null) ? pair.first : null;
        }

        return singleOrderListingType;
    }

    public List<Tax> getTaxes() {
        return mTaxes;
    }

    /**
     * Created lazily on first read and then kept, so repeated calls return the same id until the
     * field is parcelled again.
     */
    public String getTransactionId() {
        if (TextUtils.isEmpty(mTransactionId)) {
            mTransactionId = UUID.randomUUID().toString();
        }
        return mTransactionId;
    }

    public String getUUID() {
        return mUUID;
    }

    public boolean isEditedAd() {
        return mIsEditedAd;
    }

    /**
     * Checks if the order is not empty. An order is treated as not empty if at least one of its
     * fields is neither empty nor null.
     *
     * @return true if the purchasable item order is empty, false otherwise
     */
    public boolean isEmpty() {
        // An ad counts as not empty when its listing type or feature list exists and reports
        // itself non-empty; ads with null values are ignored.
        boolean isEmpty = true;
        for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> item : mOrderedItems.entrySet()) {
            Pair<PurchasableListingType, PurchasableFeatureList> pair = item.getValue();
            if (pair != null
                    && (pair.first != null && !pair.first.isEmpty()
                    || pair.second != null && !pair.second.isEmpty())) {
                isEmpty = false;
            }
        }

        return isEmpty;
    }

    public boolean isInReview() {
        return mInReview;
    }

    public boolean isNewAd() {
        return isNewAd;
    }

    public boolean isRepost() {
        return mIsRepost;
    }

    /**
     * Check if the order contains a single ad Id and no ordered listing types.
     *
     * @return true if order contains single ordered ad and no ordered listing type. false otherwise
     */
    public boolean isSingleAdOrderAndContainsNoOrderedListingTypes() {
        // True, for example, for an order built with the ad id constructor and given only
        // features.
        return isSingleOrder() && getOrderedListingTypeForAd(getSingleOrderAdId()) == null;
    }

    public boolean isSingleOrder() {
        return mOrderedItems.size() == 1;
    }

    /**
     * Drops listing types named "FREE" and keeps each ad's features; other pairs are kept
     * unchanged.
     */
    public void removeFreeListingTypesButNotOrderedFeatures() {
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> fixedMap = new HashMap<>();
        Iterator<Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>>> iterator =
                mOrderedItems.entrySet().iterator();

        Pair<PurchasableListingType, PurchasableFeatureList> pair;
        while (iterator.hasNext()) {
            Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entry =
                    iterator.next();
            pair = entry.getValue();
            // Null-valued entries are left in the map untouched, while every non-null entry is
            // removed and re-added later.
            if (pair != null
                    && pair.first != null && pair.first.mName != null
                    && pair.first.mName.equals("FREE")) {
                Pair<PurchasableListingType, PurchasableFeatureList> newValue =
                        Pair.create(null, pair.second);
                fixedMap.put(entry.getKey(), newValue);
                iterator.remove();
            } else if (pair != null) {
                fixedMap.put(entry.getKey(), entry.getValue());
                iterator.remove();
            }
        }
        // Re-added entries come from a HashMap, so they follow any null-valued entries and their
        // order may differ from the original insertion order.
        mOrderedItems.putAll(fixedMap);
    }

    /**
     * Clears the features of each ad that has a listing type; ads whose pair holds no listing type
     * are removed entirely, and null-valued entries stay.
     */
    public void resetOrderedFeaturesButNotListingTypes() {
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> fixedMap = new HashMap<>();
        Iterator<Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>>> iterator =
                mOrderedItems.entrySet().iterator();
        Pair<PurchasableListingType, PurchasableFeatureList> pair;
        while (iterator.hasNext()) {
            // Extract entry
            Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entry =
                    iterator.next();
            pair = entry.getValue();
            if (pair != null && pair.first == null) {
                iterator.remove();
            } else if (pair != null) {
                // New pair placeholder
                Pair<PurchasableListingType, PurchasableFeatureList> newValue =
                        Pair.create(pair.first, null);
                fixedMap.put(entry.getKey(), newValue);
                // Remove
                iterator.remove();
            }
        }
        // As in removeFreeListingTypesButNotOrderedFeatures, surviving non-null entries are
        // re-added after the null ones in HashMap order.
        mOrderedItems.putAll(fixedMap);
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        mBillingAddress = billingAddress;
    }

    public void setInReview(boolean inReview) {
        mInReview = inReview;
    }

    public void setIsEditedAd(boolean isEditedAd) {
        mIsEditedAd = isEditedAd;
    }

    public void setIsNewAd(boolean isNewAd) {
        this.isNewAd = isNewAd;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPromotionCode(String promoCode) {
        mPromotionCode = promoCode;
    }

    public void setRepost(boolean isRepost) {
        mIsRepost = isRepost;
    }

    public void setShouldPlaceOrderAsap(boolean shouldPlaceOrderAsap) {
        placeOrderAsap = shouldPlaceOrderAsap;
    }

    public void setTaxes(List<Tax> taxes) {
        mTaxes = taxes;
    }

    public boolean shouldPlaceOrderAsap() {
        return placeOrderAsap;
    }

    /**
     * For each ordered feature whose name matches a contextual feature, removes that contextual
     * feature and appends the ordered one, so the replacement moves to the end of the list.
     */
    private void updateCheckedContextualFeatures(List<PurchasableFeature> featureList) {
        // Contextual features by name
        Map<String, PurchasableFeature> hashMap = new HashMap<>();
        for (PurchasableFeature feature : mContextualFeatures) {
            // If several contextual features share a name, the later one wins in this map and is
            // the one replaced.
            hashMap.put(feature.getName(), feature);
        }
        // A name is removed from the map after its first replacement, so a second ordered feature
        // with the same name is not added; for example ordering two features both named with the
        // contextual entry's name swaps in only the first.
        for (PurchasableFeature feature : featureList) {
            String name = feature.getName();
            // Check existence of it in the hash
            if (hashMap.containsKey(feature.getName())) {
                // It exists, replace and remove from hashmap
                PurchasableFeature oldFeature = hashMap.get(name);
                // Removes the first element equal to the mapped feature.
                mContextualFeatures.remove(oldFeature);
                hashMap.remove(name);
                mContextualFeatures.add(feature);
            }
        }
    }

    /**
     * Moves only the features to the new id; the old listing type is dropped and the new entry
     * goes to the end of the insertion order.
     */
    public void updateAd(String oldAdId, String newAdId) {
        List<PurchasableFeature> features = getOrderedFeaturesForAd(oldAdId);
        removeAd(oldAdId);
        addFeatureListToOrder(newAdId, features);
    }

    private void removeAd(String adId) {
        mOrderedItems.remove(adId);
    }

    /**
     * Format: an int flag (0 means a null map), an int count, then one Bundle per ad holding its
     * id, listing type and feature list.
     */
    private Map<String, Pair<PurchasableListingType, PurchasableFeatureList>>
    readFeatureMapFromBundle(Parcel parcel) {
        int hasDataMap = parcel.readInt();
        boolean shouldReadMap = (hasDataMap != 0);
        if (!shouldReadMap) {
            return null;
        }

        // There is data, start reading
        int numItems = parcel.readInt();

        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> resultFeatureMap =
                new LinkedHashMap<>(numItems);
        Pair<PurchasableListingType, PurchasableFeatureList> pair;
        String key;
        for (int i = 0; i < numItems; ++i) {
            Bundle entry = parcel.readBundle(PurchasableItemOrder.class.getClassLoader());
            key = entry.getString("adId");
            PurchasableListingType listingType =
                    entry.getParcelable(PURCHASABLE_LISTING_TYPE);
            PurchasableFeatureList featureList =
                    entry.getParcelable(PURCHASABLE_FEATURE_LIST);
            // A pair whose halves were both null is read back as a null value rather than a pair
            // of nulls.
            if (listingType != null || featureList != null) {
                pair = Pair.create(listingType, featureList);
            } else {
                pair = null;
            }
            resultFeatureMap.put(key, pair);
        }
        return resultFeatureMap;
    }

    /**
     * Writes the layout that readFeatureMapFromBundle expects; each ad gets its own Bundle so
     * either half of the pair may be null.
     */
    private void writeFeatureMapAsBundle(
            Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> orderedFeatures,
            Parcel parcel) {
        if (orderedFeatures == null) {
            // The flag lets the reader return a null map instead of an empty one.
            parcel.writeInt(0); // Signal that there's no map
        } else {
            // There's a map, write the size and the pairs as individual Bundles
            parcel.writeInt(1);
            int size = orderedFeatures.size();
            parcel.writeInt(size);

            for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> item : orderedFeatures.entrySet()) {
                String key = item.getKey();
                Bundle bundle = new Bundle();
                bundle.putString("adId", key);
                bundle.putParcelable(
                        PURCHASABLE_LISTING_TYPE,
                        (orderedFeatures.get(key) == null) ?
                                null : orderedFeatures.get(key).first
                );
                bundle.putParcelable(
                        PURCHASABLE_FEATURE_LIST,
                        (orderedFeatures.get(key) == null) ?
                                null : orderedFeatures.get(key).second
                );
                parcel.writeBundle(bundle);
            }
        }
    }

    /**
     * Field order here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(paymentMethod, 0);
        writeFeatureMapAsBundle(mOrderedItems, parcel);
        parcel.writeByte((byte) (placeOrderAsap ? 1 : 0));
        parcel.writeByte((byte) (isNewAd ? 1 : 0));
        parcel.writeByte((byte) (mIsEditedAd ? 1 : 0));
        parcel.writeByte((byte) (mInReview ? 1 : 0));
        parcel.writeByte((byte) (mIsRepost ? 1 : 0));
        parcel.writeString(mTransactionId);
        parcel.writeTypedList(mContextualFeatures);
        parcel.writeString(mPromotionCode);
        parcel.writeString(mUUID);
        parcel.writeString(mAdId);
        // name() would throw if mSellingPoint were null; every constructor sets it, starting from
        // UNKNOWN.
        parcel.writeString(mSellingPoint.name());
        parcel.writeParcelable(mBillingAddress, 0);
        // A null tax list is written as a marker, so it is read back as null rather than an empty
        // list.
        parcel.writeTypedList(mTaxes);
    }
}
