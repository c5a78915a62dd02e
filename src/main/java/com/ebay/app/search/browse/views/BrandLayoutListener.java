/*
 * A one-shot layout listener for a brand button. After layout it finds the widest child of the
 * brand view's button container and gives every child that minimum width, so the row's buttons
 * match. It unregisters itself first, because setMinWidth triggers a new layout that would
 * otherwise call it again.
 */
package com.ebay.app.search.browse.views;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/** Once a brand button is laid out, the row's buttons take the width of the widest one. */
class BrandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TopBrandsSelectionView view;
    private final TextView button;

    BrandLayoutListener(TopBrandsSelectionView view, TextView button) {
        this.view = view;
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int widest = 0;
        for (int i = 0; i < view.buttonContainer.getChildCount(); i++) {
            widest = Math.max(widest, view.buttonContainer.getChildAt(i).getWidth());
        }
        for (int i = 0; i < view.buttonContainer.getChildCount(); i++) {
            ((TextView) view.buttonContainer.getChildAt(i)).setMinWidth(widest);
        }
    }
}
