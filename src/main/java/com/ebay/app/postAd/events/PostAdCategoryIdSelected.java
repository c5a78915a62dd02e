package com.ebay.app.postAd.events;

/** The posting ad's category is set, with its post metadata at hand. */
public class PostAdCategoryIdSelected {
    private final String mCategoryId;

    public PostAdCategoryIdSelected(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }
}
