/*
 * Static helpers for views: visibility switches, dp-to-pixel conversion, tinting, toasts and
 * snackbars, the soft keyboard, event-bus registration and an animator listener that does nothing.
 * The sound and toast helpers take the application context from AppContextHolder instead of a
 * parameter, so they need it to return a context when called. The helpers share no state beyond
 * one decelerate interpolator; each acts only on the view or context passed in.
 */
package com.ebay.app.common.utils;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.material.snackbar.Snackbar;

public class ViewUtils {

    /** The sound of a raw resource, or the device's notification sound for 0. */
    public static android.net.Uri getSoundUri(int soundRes) {
        Context context = AppContextHolder.getContext();
        return soundRes == 0 ? android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)
                : android.net.Uri.parse("android.resource://" + context.getPackageName() + "/" + soundRes);
    }
    /**
     * A single instance shared by every caller that animates with it.
     */
    public static final Interpolator interpolator = new DecelerateInterpolator();

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static int dpToPx(int dp, Resources resources) {
        // applyDimension scales by the display density and Math.round takes the nearest whole
        // pixel: 10 dp at density 2.625 gives 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** Tints the image view's picture with the colour. */
    public static void setTintColor(android.widget.ImageView view, int color) {
        // SRC_ATOP paints the colour only over the image's existing pixels, so its transparent
        // areas stay transparent.
        view.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    public static int dpToPx(Context context, int dp) {
        // Same result as dpToPx(dp, resources); only the argument order differs.
        return dpToPx(dp, context.getResources());
    }

    /** Names a location in the text view, with where it lies in the tree (its hierarchy) as its description. */
    public static void setLocationText(android.widget.TextView textView, String hierarchy, String name) {
        textView.setText(name);
        textView.setContentDescription(hierarchy);
    }

    /** The drawable tinted with the colour. */
    public static android.graphics.drawable.Drawable getTintedDrawable(int drawableResId, int colorResId) {
        return UiUtils.tintDrawable(drawableResId, colorResId);
    }

    public static int dpToPixels(Context context, int dp) {
        // Same conversion again, under another name.
        return dpToPx(dp, context.getResources());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void showToast(int textResId, int duration) {
        // Uses the application context, so the toast does not depend on any activity.
        android.widget.Toast.makeText(AppContextHolder.getContext(), textResId, duration).show();
    }

    public static void showToast(String text, int duration) {
        android.widget.Toast.makeText(AppContextHolder.getContext(), text, duration).show();
    }

    public static void setLabelAndValue(android.widget.TextView labelView, android.widget.TextView valueView, String label, String value) {
        labelView.setText(label);
        valueView.setText(value);
    }

    public static Snackbar makeSnackbar(View view, int textResId, int duration) {
        return Snackbar.make(view, textResId, duration);
    }

    public static Snackbar makeSnackbar(View view, String text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    /** Opens the soft keyboard on the view (InputMethodManager's flags). */
    public static void showKeyboard(View view, int flags) {
        ((android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, flags);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE, like setGone, also frees the view's space in the layout, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        // False gives GONE rather than INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void hideKeyboard(Context context, View view) {
        android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, to say which window's keyboard to close; flags 0
        // ask for no special hiding behaviour.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Sets a view's visibility, where there is the view. */
    public static void setVisibility(View view, int visibility) {
        // A null view is skipped instead of failing.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** A view hears the event bus (once, however often its window shows again). */
    public static void registerEventBus(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so this check lets callers register
        // on every show without tracking it themselves.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    /** An animator listener with nothing to do but what a subclass overrides. */
    public static class AnimationAdapter implements Animator.AnimatorListener {
        /**
         * Every callback is empty, so a subclass overrides only the events it needs.
         */
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
