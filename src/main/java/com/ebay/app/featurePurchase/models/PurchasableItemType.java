package com.ebay.app.featurePurchase.models;

/** What an ordered item is: a feature of an ad, or its listing type. */
public enum PurchasableItemType {
    FEATURE, LISTING_TYPE
}
