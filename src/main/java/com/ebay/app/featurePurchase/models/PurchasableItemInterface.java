package com.ebay.app.featurePurchase.models;

import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/** Something that can be ordered for an ad: its type, price, features and the items it orders. */
public interface PurchasableItemInterface extends Parcelable {
    PurchasableItemType getItemType();

    BigDecimal getAmount();

    List<PurchasableFeature> getOrderedFeatures();

    List<PurchasableItem> getOrderedItems();
}
