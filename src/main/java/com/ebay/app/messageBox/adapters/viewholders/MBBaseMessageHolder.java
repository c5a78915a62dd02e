package com.ebay.app.messageBox.adapters.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A chat list row that shows one message of type T.
 */
public abstract class MBBaseMessageHolder<T> extends RecyclerView.ViewHolder {

    public MBBaseMessageHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T message);

    protected Context getContext() {
        return itemView.getContext();
    }
}
