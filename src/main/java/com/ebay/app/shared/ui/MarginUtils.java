/*
 * Converts four dp margins to pixels through ViewUtils.dpToPx with the given resources and sets
 * them on the layout params in left, top, right, bottom order.
 */
package com.ebay.app.shared.ui;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.ebay.app.common.utils.ViewUtils;

/** Margins given in dp. */
public class MarginUtils {
    public static void setMarginsDp(ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom, Resources resources) {
        params.setMargins(ViewUtils.dpToPx(left, resources), ViewUtils.dpToPx(top, resources),
                ViewUtils.dpToPx(right, resources), ViewUtils.dpToPx(bottom, resources));
    }
}
