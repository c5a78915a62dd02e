/*
 * Carries a finished picture load: the ad's id, the picture's URL, the loaded Drawable and the
 * ImageView it was loaded for. All four are set once in the constructor and can only be read after
 * that, since every field is final.
 */
package com.ebay.app.common.adDetails.events;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** A picture of an ad finished loading for the view that shows it. */
public class ImageLoadEvent {
    private final String mAdId;
    private final String mImageUrl;
    private final Drawable mImage;
    private final ImageView mTarget;

    public ImageLoadEvent(String adId, String imageUrl, Drawable image, ImageView target) {
        mAdId = adId;
        mImageUrl = imageUrl;
        mImage = image;
        mTarget = target;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Drawable getImage() {
        return mImage;
    }

    public ImageView getTarget() {
        return mTarget;
    }
}
