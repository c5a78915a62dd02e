/*
 * Holds its own copy of the options and renders each one as a row whose label joins its sources'
 * display names. Tapping a row posts that option as a sticky FundingSourceEvent, so a subscriber
 * that registers later still receives the latest pick.
 */
package com.ebay.app.p2p.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.p2p.events.FundingSourceEvent;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The funding options to pick from: each a row of its sources; a tap picks it (a sticky FundingSourceEvent). */
public class FundingOptionsAdapter extends RecyclerView.Adapter<FundingOptionsAdapter.Holder> {
    private final List<P2pFundingOption> options = new ArrayList<>();

    public void setOptions(List<P2pFundingOption> options) {
        // Clearing and then copying means later changes to the caller's list don't reach the
        // adapter until the next call.
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    public void updateOptions(List<P2pFundingOption> options) {
        setOptions(options);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p2p_funding_option_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        P2pFundingOption option = options.get(position);
        StringBuilder text = new StringBuilder();
        for (P2pFundingSource source : option.getFundingSources()) {
            // The separator is skipped while the label is still empty: sources Balance and Visa
            // give "Balance + Visa", and an option with no sources gets an empty label.
            text.append(text.length() == 0 ? "" : " + ").append(source.getDisplayName());
        }
        holder.label.setText(text);
        // Each bind replaces the listener, so a recycled row posts the option that is now at its
        // position.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().postSticky(new FundingSourceEvent(option)));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.funding_option_label);
        }
    }
}
