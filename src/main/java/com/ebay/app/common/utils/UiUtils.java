package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.snackbar.Snackbar;

/** Drawables and other bits of UI shared by the screens. */
public class UiUtils {
    /** The drawable in the given colour (a copy: the resource's other users keep theirs). */
    public static Drawable tintDrawable(int drawableResId, int colorResId) {
        android.content.Context context = AppContextHolder.getContext();
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResId).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorResId));
        return drawable;
    }

    /** A snackbar on the view with the message, for the duration (Snackbar.LENGTH_*). */
    public static Snackbar makeStyledSnackbar(View view, String message, int duration) {
        return Snackbar.make(view, message, duration);
    }
}
