package com.ebay.app.search.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.browse.lists.callbacks.SearchListItemListener;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.LoadMoreListener;
import com.ebay.app.search.adapters.viewholders.LoadingMoreViewHolder;
import com.ebay.app.search.adapters.viewholders.SearchItemViewHolder;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for populating the ads in the list
 */
public class SearchListRecyclerViewAdapter<SearchItemType> extends BaseRecyclerViewAdapter<SearchItemViewHolder<SearchItemType>, SearchItemType> {
    /**
     * List of ads that should be shown on the page
     */
    private List<SearchItemType> items;

    protected Context context;
    protected ItemClickListener callbacks;
    private LoadMoreListener loadMoreListener;

    public SearchListRecyclerViewAdapter(Activity activity, SearchListItemListener listener, List<SearchItemType> items, ActivationMode activationMode) {
        // The listener is cast to ItemClickListener, so it must also implement that type.
        this((Context)activity, (ItemClickListener) listener, items, activationMode);
    }

    public SearchListRecyclerViewAdapter(Context context, ItemClickListener listener, List<SearchItemType> items, ActivationMode activationMode) {
        super(activationMode);

        // A null list is rejected; the items are copied into the adapter's own list by setData.
        if (items == null) {
            throw new IllegalArgumentException("List<SearchItemType> must not be null");
        }

        this.context = context;

        callbacks = listener;

        setData(items);
    }

    @Override
    protected List<SearchItemType> getDataList() {
        return items;
    }

    /**
     * Returns the loading indicator type for the last row while more items can be loaded,
     * otherwise the search list row type.
     */
    @Override
    public int getItemViewType(int position) {
        // While more items can be loaded, the last row is the loading indicator.
        if (canLoadMore() && position == (getItemCount() - 1)) {// Check for last item
            return DisplayType.LOADING_INDICATOR.ordinal();
        } else {
            return DisplayType.SEARCH_LIST_ROW.ordinal();
        }
    }

    /**
     * Set the data for this adapter
     * @param items The items to display.
     */
    protected void setData(List<SearchItemType> items) {
        // On the first call from the constructor the list is created; later calls reuse it and
        // clear it first.
        if (this.items == null) {
            this.items = new ArrayList<SearchItemType>();
        } else if (this.items.size() > 0) {
            this.items.clear();
        }

        for (SearchItemType item : items) {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Whether or not we have more items that can be loaded for pagination
     */
    @Override
    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        // Only a real change notifies, and the footer sits at index items.size(); with 20 items it
        // is inserted or removed at 20.
        if (mMoreItemsAvailable != moreItemsAvailable) {
            mMoreItemsAvailable = moreItemsAvailable;

            if (mMoreItemsAvailable) {
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    public void setLoadMoreListener(LoadMoreListener callbacks) {
        loadMoreListener = callbacks;
    }

    /**
     * The type of cell to display: a search list row or the pagination row.
     */
    public enum DisplayType {
        SEARCH_LIST_ROW,
        LOADING_INDICATOR
    }

    /**
     * Removes all items from the list.
     */
    public void clearItems(){
        int size = items.size();
        items.clear();
        // The size is captured before clearing so the removed range is correct.
        notifyItemRangeRemoved(0,size);
    }

    /**
     * Replaces the existing items that are equal to the given ones.
     * @param ads The list of ads to replace existing ads
     */
    public void updateItems(List<SearchItemType> ads) {
        for (SearchItemType ad : ads) {
            // Matching uses equals; only the first equal item is replaced, and ads with no match
            // are ignored.
            int index = items.indexOf(ad);
            if(index >= 0) {
                items.set(index, ad);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Gets the data item at a given position in the list.
     * @param position the index of the item in the data list
     * @return null if position is out of bounds of the data list; the item otherwise
     */
    public SearchItemType getItemAtPosition(int position) {
        // The bound is getActualItemCount, not the full row count that includes the footer.
        if (position >= 0 && position < getActualItemCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Creates the view holder for the loading footer.
     */
    @Override
    public SearchItemViewHolder<SearchItemType> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_more_footer, viewGroup, false);
        return new LoadingMoreViewHolder<>(view);
    }

    /**
     * Adds more items to list.
     */
    public void appendItems(List<SearchItemType> appendedItems) {
        int originalSize = items.size();
        for (SearchItemType item : appendedItems) {
            items.add(item);
        }
        // The inserted range starts at the old size; an empty list notifies a range of zero.
        notifyItemRangeInserted(originalSize, appendedItems.size());
    }

    /**
     * Removes item from list of ads.
     */
    public void removeItem(SearchItemType item) {
        // The index is taken before removal; only the first equal item is removed.
        int index = items.indexOf(item);
        if (items.remove(item)) {
            notifyItemRemoved(index);
        }
    }

    /**
     * Inserts an item into the list of ads at the given position.
     */
    public void insertItem(int position,SearchItemType item) {
        // The position must be between 0 and the current size.
        items.add(position,item);
        notifyItemInserted(position);
    }

    /**
     * When a list item is bound to the view, also check the position to see if we need to fetch more items for pagination
     */
    @Override
    public void onBindViewHolder(SearchItemViewHolder<SearchItemType> viewHolder, int position) {
        final int LOAD_MORE_AT_FURTHEST = 5;
        // This fires each time the row five from the end is bound; with 25 rows that is position
        // 20, and rows past it do not trigger it.
        if (loadMoreListener != null && (position == (getItemCount() - LOAD_MORE_AT_FURTHEST))) {
            loadMoreListener.onLoadMore();
        }

        if(position < items.size()) {
            viewHolder.bind(items.get(position));
        }
        else {
            // Rows past the data, such as the loading footer, are bound with null.
            viewHolder.bind(null);
        }
    }
}
