/*
 * Holds the inbox rows in mConversations, which the base adapter reaches through getDataList. The
 * RecyclerView is refreshed after each change made by setConversations, addConversation,
 * removeConversation or updateConversation. Each row's holder binds one conversation's texts and
 * passes clicks and long presses to the ItemClickListener by adapter position. The base class
 * keeps the selection, and getActivatedItems reads it back.
 */
package com.ebay.app.messageBox.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.messageBox.TimeFormatter;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox's conversations: the other party, the ad, the last message and when it came. Several can be
 * selected (activated) at once, to be deleted together.
 */
public class ConversationAdapter extends BaseRecyclerViewAdapter<ConversationAdapter.ConversationHolder, Conversation> {
    private final ItemClickListener mListener;
    private final List<Conversation> mConversations = new ArrayList<>();

    public ConversationAdapter(Fragment fragment, ItemClickListener listener) {
        // MULTIPLE lets several rows be activated at once.
        super(ActivationMode.MULTIPLE);
        mListener = listener;
    }

    @Override
    protected List<Conversation> getDataList() {
        return mConversations;
    }

    /**
     * Without an item animator, notifyItemChanged redraws a row in place instead of animating the
     * change.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /**
     * A null list leaves the inbox empty.
     */
    public void setConversations(ConversationList conversationList) {
        mConversations.clear();
        if (conversationList != null) {
            mConversations.addAll(conversationList.getConversations());
        }
        notifyDataSetChanged();
    }

    public Conversation getConversation(int position) {
        return mConversations.get(position);
    }

    /**
     * A new conversation goes to the top. One already present, judged by equals, is ignored.
     */
    public void addConversation(Conversation conversation) {
        if (!mConversations.contains(conversation)) {
            mConversations.add(0, conversation);
            notifyDataSetChanged();
        }
    }

    /**
     * The whole list is redrawn even when the conversation was not in it.
     */
    public void removeConversation(Conversation conversation) {
        mConversations.remove(conversation);
        notifyDataSetChanged();
    }

    /**
     * The equal entry is replaced by the new object so later binds use its data. A conversation
     * not in the list is not added.
     */
    public void updateConversation(Conversation conversation) {
        int position = mConversations.indexOf(conversation);
        if (position > -1) {
            mConversations.set(position, conversation);
            notifyItemChanged(position);
        }
    }

    /** The conversations selected. */
    public List<Conversation> getActivatedItems() {
        // Activation is read per position from the base class, so the result follows list order.
        List<Conversation> activated = new ArrayList<>();
        for (int i = 0; i < mConversations.size(); i++) {
            if (isActivated(i)) {
                activated.add(mConversations.get(i));
            }
        }
        return activated;
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_box_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(mConversations.get(position));
    }

    class ConversationHolder extends RecyclerView.ViewHolder {
        private final TextView counterParty;
        private final TextView time;
        private final TextView adTitle;
        private final TextView lastMessage;

        ConversationHolder(View view) {
            super(view);
            counterParty = view.findViewById(R.id.conversation_counter_party);
            time = view.findViewById(R.id.conversation_time);
            adTitle = view.findViewById(R.id.conversation_ad_title);
            lastMessage = view.findViewById(R.id.conversation_last_message);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                    // removed, and it is passed on as is.
                    mListener.onItemClick(v, getAdapterPosition());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongPressed(getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        void bind(Conversation conversation) {
            counterParty.setText(conversation.getCounterPartyName());
            adTitle.setText(conversation.getAdTitle());
            MBChatMessage last = conversation.getLastChatMessageOrNull();
            // With no last message, text and time are cleared so a recycled row shows nothing of
            // an earlier conversation.
            lastMessage.setText(last != null ? last.getMessage() : "");
            time.setText(last != null ? new TimeFormatter().format(last.getSortByDate()) : "");
            // Activated rows get a fixed tint and others get 0, a transparent background, which
            // also clears the tint from a recycled row.
            itemView.setBackgroundColor(itemView.isActivated() ? 0x332196F3 : 0);
        }
    }
}
