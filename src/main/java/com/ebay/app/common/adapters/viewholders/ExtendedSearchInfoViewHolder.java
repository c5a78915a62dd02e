/*
 * Wraps a list row's view as an AdViewHolder, adding no behaviour of its own.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;

public class ExtendedSearchInfoViewHolder extends AdViewHolder {
    public ExtendedSearchInfoViewHolder(View itemView) {
        super(itemView);
    }
}
