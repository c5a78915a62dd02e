/*
 * Rebuilds the picture pager's saved state from a parcel through its Parcel constructor, and makes
 * typed arrays of it, as Parcelable.Creator requires.
 */
package com.ebay.app.common.adDetails.views;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back the picture pager's saved page. */
class VipImagePagerStateCreator implements Parcelable.Creator<AdDetailsImagePager.VipImagePagerState> {
    @Override
    public AdDetailsImagePager.VipImagePagerState createFromParcel(Parcel source) {
        return new AdDetailsImagePager.VipImagePagerState(source);
    }

    @Override
    public AdDetailsImagePager.VipImagePagerState[] newArray(int size) {
        return new AdDetailsImagePager.VipImagePagerState[size];
    }
}
