package com.ebay.app.common.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A list adapter whose items can be activated (selected) one or several at a time, and whose taps
 * go to an item click listener.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    public enum ActivationMode {
        NONE, SINGLE, MULTIPLE
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPressed(int position);
    }

    private final ActivationMode mActivationMode;
    private final Set<Integer> mActivated = new HashSet<>();

    protected BaseRecyclerViewAdapter(ActivationMode activationMode) {
        mActivationMode = activationMode;
    }

    public ActivationMode getActivationMode() {
        return mActivationMode;
    }

    public void setActivated(int position, boolean activated) {
        if (mActivationMode == ActivationMode.NONE) {
            return;
        }
        if (mActivationMode == ActivationMode.SINGLE && activated) {
            mActivated.clear();
        }
        if (activated) {
            mActivated.add(position);
        } else {
            mActivated.remove(position);
        }
        notifyDataSetChanged();
    }

    public boolean isActivated(int position) {
        return mActivated.contains(position);
    }

    /** Shows whether the row is activated (selected). */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setActivated(isActivated(position));
    }

    protected abstract java.util.List<T> getDataList();

    /** The rows of data, without the loading footer. */
    public int getActualItemCount() {
        return getDataList().size();
    }

    /** The data rows, and the loading footer while more can be loaded. */
    @Override
    public int getItemCount() {
        return getActualItemCount() + (canLoadMore() ? 1 : 0);
    }

    /** Whether a next page can be loaded (then the last row is the loading footer). */
    protected boolean canLoadMore() {
        return false;
    }

    public void toggleActivation(int position) {
        setActivated(position, !isActivated(position));
    }
}
