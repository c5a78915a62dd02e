package com.ebay.app.common.adDetails.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ebay.app.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the pictures of the ad details screens. The first picture loaded for an ad is kept, so the
 * next screen of that ad shows it as its placeholder while its own pictures load.
 */
public class AdImageLoader {
    private static final Map<String, SoftReference<Drawable.ConstantState>> sLoaded = new HashMap<>();

    private static Drawable kept(String adId) {
        SoftReference<Drawable.ConstantState> ref = sLoaded.get(adId);
        Drawable.ConstantState state = ref != null ? ref.get() : null;
        return state != null ? state.newDrawable() : null;
    }

    public static void loadImage(String adId, String url, ImageView target, Activity activity) {
        Drawable placeholder = kept(adId);
        Glide.with(activity).load(url)
                .placeholder(placeholder != null ? placeholder : activity.getResources().getDrawable(R.drawable.image_placeholder))
                .into(target);
    }

    /** The ad's kept picture, else the plain placeholder. */
    public static void loadPlaceholder(String adId, ImageView target, Context context) {
        Drawable kept = kept(adId);
        if (kept != null) {
            target.setImageDrawable(kept);
        } else {
            target.setImageResource(R.drawable.image_placeholder);
        }
    }

    /** A picture of the ad arrived: it is kept as the ad's placeholder and shown in its target. */
    public static void onImageLoaded(String adId, String url, Drawable image, ImageView target) {
        Iterator<SoftReference<Drawable.ConstantState>> it = sLoaded.values().iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        if (!sLoaded.containsKey(adId) && image.getConstantState() != null) {
            sLoaded.put(adId, new SoftReference<>(image.getConstantState()));
        }
        target.setImageDrawable(image);
    }
}
