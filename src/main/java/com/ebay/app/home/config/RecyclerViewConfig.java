package com.ebay.app.home.config;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.PausableAdapter;

/** How a list of ads is laid out: its layout manager, decoration, animator, padding and adapter. */
public abstract class RecyclerViewConfig {
    private final Context mContext;

    protected RecyclerViewConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract RecyclerView.ItemAnimator getItemAnimator();

    public abstract PausableAdapter getAdapter(BaseRecyclerViewAdapter.ItemClickListener listener);

    /** The span of each position, for a grid; null for a list. */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookUp() {
        return null;
    }

    /** Left, top, right and bottom padding of the list, in pixels. */
    public int[] getPadding() {
        return new int[]{0, 0, 0, 0};
    }
}
