package com.ebay.app.common.glide;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Image loading for a screen, tied to its lifecycle. */
public class GlideHelper {
    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(android.content.Context context) {
        return Glide.with(context);
    }
}
