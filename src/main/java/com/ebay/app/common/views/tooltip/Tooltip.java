/*
 * Builds a popup from the trigger's text, records the trigger as shown in the tooltip config, and
 * later displays the popup below or above an anchor view. show must run before anchorTo, which
 * does nothing while the popup is null or the anchor is detached. Tapping the content dismisses
 * the popup, and any dismissal calls the optional listener with this tooltip.
 */
package com.ebay.app.common.views.tooltip;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.events.tooltips.triggers.TooltipTrigger;

/**
 * A tooltip popup anchored to a view; it is remembered as shown, and tapping it dismisses it and
 * calls the dismiss listener.
 */
public class Tooltip {
    public interface OnDismissListener {
        void onDismiss(Tooltip tooltip);
    }

    private final Activity mActivity;
    private final TooltipTrigger mTrigger;
    private final float mElevation;
    private final boolean mDismissOnTouch;
    private final OnDismissListener mListener;
    private PopupWindow mPopup;

    public Tooltip(Activity activity, TooltipTrigger trigger, float elevation, boolean dismissOnTouch) {
        this(activity, trigger, elevation, dismissOnTouch, null);
    }

    public Tooltip(Activity activity, TooltipTrigger trigger, float elevation, boolean dismissOnTouch, OnDismissListener listener) {
        mActivity = activity;
        mTrigger = trigger;
        mElevation = elevation;
        mDismissOnTouch = dismissOnTouch;
        mListener = listener;
    }

    public void show() {
        View content = LayoutInflater.from(mActivity).inflate(R.layout.tooltip_view, null);
        ((TextView) content.findViewById(R.id.tooltipViewText)).setText(mTrigger.getTextResId());
        // The width comes from the tooltip_width dimension; -2 is WRAP_CONTENT, so the height
        // follows the text.
        mPopup = new PopupWindow(content, mActivity.getResources().getDimensionPixelSize(R.dimen.tooltip_width), -2);
        mPopup.setElevation(mElevation);
        mPopup.setOutsideTouchable(mDismissOnTouch);
        mPopup.setOnDismissListener(() -> {
            if (mListener != null) mListener.onDismiss(this);
        });
        content.setOnClickListener(v -> mPopup.dismiss());
        // The trigger is marked shown when the popup is built, not when it is displayed, so it
        // counts even if anchorTo returns early.
        AppConfig.getInstance().getTooltipConfig().markShown(mTrigger);
    }

    /** Shows the tooltip below the view (position 0) or above it (1). */
    public void anchorTo(View view, int position) {
        // A null window token means the anchor is not attached to a window, and a popup cannot be
        // shown on it.
        if (mPopup == null || view.getWindowToken() == null) {
            return;
        }
        if (position == 0) {
            mPopup.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            View content = mPopup.getContentView();
            // Measures the content at the popup's exact width with unbounded height, so its bottom
            // sits on the anchor's top: an anchor at y 800 with content 120 tall places the popup
            // at y 680.
            content.measure(View.MeasureSpec.makeMeasureSpec(mPopup.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
        }
    }
}
