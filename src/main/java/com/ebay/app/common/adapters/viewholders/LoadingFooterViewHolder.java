/*
 * Wraps a list row's view as an AdViewHolder, adding nothing of its own.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;

public class LoadingFooterViewHolder extends AdViewHolder {
    public LoadingFooterViewHolder(View itemView) {
        super(itemView);
    }
}
