package com.ebay.app.postAd.events;

/** A message the user must see before posting in a category (e.g. how many free ads are left). */
public class BlockingMessageEvent {
    private final String mCategoryId;
    private final String mMessage;

    public BlockingMessageEvent(String categoryId, String message) {
        mCategoryId = categoryId;
        mMessage = message;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getMessage() {
        return mMessage;
    }
}
