package com.ebay.app.postAd.activities;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.postAd.models.CarReportOption;

import java.util.ArrayList;

/** The screen the post-ad steps and views run in: the ad being written and what goes with it. */
public interface PostAdHost {
    boolean isEditing();

    void clearEditingAd();

    Ad getPostingAd();

    void setPostingAd(Ad ad);

    /** Keeps the ad being written where the flow reads it (the draft, or the ad being edited). */
    void storePostingAd();

    CategoryPostMetadata getMetadata();

    void setMetadata(CategoryPostMetadata categoryPostMetadata);

    void setCarReportOption(CarReportOption carReportOption);

    CarReportOption getCarReportOption();

    void addFeature(PurchasableFeature feature);

    void removeFeature(PurchasableFeature feature);

    ArrayList<PurchasableFeature> getPurchasableFeatures();
}
