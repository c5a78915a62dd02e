package com.ebay.app.common.glide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Listeners of an image load into a view: the view shows once its picture is in, and a view to hide goes. */
public class GlideTargetFactory {
    public static RequestListener<Drawable> create(ImageView imageView, @Nullable View viewToHide) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageView.setVisibility(View.VISIBLE);
                if (viewToHide != null) {
                    viewToHide.setVisibility(View.GONE);
                }
                return false;
            }
        };
    }
}
