/*
 * Binds an ad's title and price into a card row and forwards taps and long presses, with the row's
 * adapter position, to a listener given at construction.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdPriceViewPresenter;

/** An ad's card in a list: its title and price; a tap or long press goes to the listener. */
public class ClassifiedAdViewHolder<A extends BaseRecyclerViewAdapter> extends AdViewHolder {
    protected final A mAdapter;

    public ClassifiedAdViewHolder(View itemView, A adapter, final BaseRecyclerViewAdapter.ItemClickListener listener) {
        super(itemView);
        mAdapter = adapter;
        if (itemView != null && listener != null) {
            // The position is read at click time, so it follows the row after moves and rebinding;
            // it may be RecyclerView.NO_POSITION while the row is being removed.
            itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                listener.onItemLongPressed(getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }

    @Override
    public void bindAd(AdInterface item) {
        // Items that are not ads are skipped, and a layout missing either text view still fills
        // the other.
        if (item instanceof Ad && itemView != null) {
            Ad ad = (Ad) item;
            TextView title = itemView.findViewById(R.id.ad_list_card_title);
            TextView price = itemView.findViewById(R.id.ad_list_card_price);
            if (title != null) title.setText(ad.getTitle());
            if (price != null) price.setText(AdPriceViewPresenter.getPriceText(itemView.getContext(), ad));
        }
    }
}
