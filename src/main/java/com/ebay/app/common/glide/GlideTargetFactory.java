/*
 * create() returns a listener for a load into imageView. On either outcome it hides the progress
 * view, if one was given. On success it also makes imageView visible, and on failure the view
 * keeps its visibility. Both callbacks return false, so Glide still puts the image or error
 * drawable on the target itself.
 */
package com.ebay.app.common.glide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Listeners of image loads into a view: the view's progress indicator goes once the load ends. */
public class GlideTargetFactory {
    public static RequestListener<Drawable> create(final ImageView imageView, final View progress) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                done();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                done();
                imageView.setVisibility(View.VISIBLE);
                return false;
            }

            private void done() {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        };
    }
}
