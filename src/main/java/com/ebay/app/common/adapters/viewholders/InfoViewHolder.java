/*
 * Wraps a list row's view as an AdViewHolder, adding nothing of its own.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;

public class InfoViewHolder extends AdViewHolder {
    public InfoViewHolder(View itemView) {
        super(itemView);
    }
}
