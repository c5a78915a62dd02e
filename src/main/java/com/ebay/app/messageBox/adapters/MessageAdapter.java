/*
 * Keeps the chat's messages in mMessages. setConversation fills the list, then addMessage and
 * updateMessage add or change one message at a time. Rows come in two view types. Pictures get a
 * plain holder with a Glide-loaded image that opens full screen on tap. All other messages go to
 * MBChatMessageHolder with the click listener.
 */
package com.ebay.app.messageBox.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity;
import com.ebay.app.messageBox.adapters.viewholders.MBChatMessageHolder;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatImage;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MBMessageInterface;

import java.util.ArrayList;
import java.util.List;

/** A conversation's messages in the chat, oldest first: text in the app's chat bubbles, pictures as pictures. */
public class MessageAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder, MBMessageInterface> {
    private final ItemClickListener mListener;
    private final List<MBMessageInterface> mMessages = new ArrayList<>();

    public MessageAdapter(ItemClickListener listener) {
        // NONE means chat rows cannot be activated.
        super(ActivationMode.NONE);
        mListener = listener;
    }

    @Override
    protected List<MBMessageInterface> getDataList() {
        return mMessages;
    }

    public void setConversation(Conversation conversation) {
        mMessages.clear();
        // Only MBChatMessage items are kept, in the conversation's order, and other kinds of
        // message are left out.
        for (MBMessageInterface message : conversation.getConversationMessages()) {
            if (message instanceof MBChatMessage) {
                mMessages.add(message);
            }
        }
        notifyDataSetChanged();
    }

    public MBMessageInterface getItem(int position) {
        return mMessages.get(position);
    }

    /**
     * New messages go to the end. A message already present, judged by equals, is ignored. Only
     * the inserted row is announced.
     */
    public void addMessage(MBChatMessage message) {
        if (!mMessages.contains(message)) {
            mMessages.add(message);
            notifyItemInserted(mMessages.size() - 1);
        }
    }

    /**
     * Replaces the equal entry so the row rebinds with the new object's data. A message not in the
     * list is ignored.
     */
    public void updateMessage(MBChatMessage message) {
        int position = mMessages.indexOf(message);
        if (position > -1) {
            mMessages.set(position, message);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a picture and 0 anything else, and onCreateViewHolder reads the same two
        // numbers.
        return mMessages.get(position) instanceof MBChatImage ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.mb_chat_image, parent, false)) {
            };
        }
        return new MBChatMessageHolder(inflater.inflate(R.layout.mb_chat_message, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MBMessageInterface message = mMessages.get(position);
        if (message instanceof MBChatImage) {
            final String url = ((MBChatImage) message).getImageUrl();
            ImageView image = holder.itemView.findViewById(R.id.chat_image);
            // Glide ties the load to the view, so the new request replaces any earlier one on a
            // recycled row.
            Glide.with(image).load(url).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageBoxChatZoomImageActivity.Companion.launch(view.getContext(), url);
                }
            });
        } else {
            ((MBChatMessageHolder) holder).bind((MBChatMessage) message);
        }
    }
}
