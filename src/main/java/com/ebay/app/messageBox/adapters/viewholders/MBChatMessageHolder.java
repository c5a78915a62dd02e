/*
 * Renders one chat message row in a RecyclerView and reports taps on it. The constructor looks up
 * the child views, routes click and long-click on both the text and its bubble to the adapter's
 * item listener, and reloads the static theme colours. bind hands the message to a new
 * ChatActionHandler, which drives the package-private setters and applyStyle on this holder. The
 * three ChatStyle presets copy those static colours once, when the ChatStyle class is first
 * initialised.
 */
package com.ebay.app.messageBox.adapters.viewholders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.widgets.MaterialCircularProgressBar;
import com.ebay.app.messageBox.MBMessageLinker;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MBMessageNavigationLink;

import java.util.List;

public class MBChatMessageHolder extends MBBaseMessageHolder<MBChatMessage> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Static colours are shared by every holder and rewritten by initColors on each construction;
     * the ChatStyle presets read them.
     */
    private static int primaryDarkColor;
    private static int textPrimaryDarkColor;
    private static int textSecondaryDarkColor;
    private static int textPrimaryLightColor;
    private static int textSecondaryLightColor;
    private static int replyBubbleColor;
    private static int robotBubbleColor;
    private static int robotTextPrimaryColor;
    private static int robotTextSecondaryColor;

    private TextView dateText;
    private TextView messageText;
    private LinearLayout contentBackground;
    private LinearLayout contentLayout;
    private MaterialCircularProgressBar sendingProgress;
    private ImageView robotLogo;
    private ImageView failedIcon;

    private BaseRecyclerViewAdapter.ItemClickListener itemListener;

    public MBChatMessageHolder(View itemView, BaseRecyclerViewAdapter.ItemClickListener itemListener) {
        super(itemView);

        dateText = itemView.findViewById(R.id.message_date);
        messageText = itemView.findViewById(R.id.message_text);
        contentBackground = itemView.findViewById(R.id.contentWithBackground);
        contentLayout = itemView.findViewById(R.id.all_content);
        sendingProgress = itemView.findViewById(R.id.img_sending);
        robotLogo = itemView.findViewById(R.id.robot_message_logo);
        failedIcon = itemView.findViewById(R.id.img_failed);

        this.itemListener = itemListener;

        // The failed-send icon is tinted red once per holder, so its drawable never needs its own
        // colour.
        failedIcon.setColorFilter(Color.RED);

        // The text and its bubble both forward taps to this holder, so a tap on either reports the
        // same adapter position to the listener.
        messageText.setOnClickListener(this);
        messageText.setOnLongClickListener(this);
        contentBackground.setOnLongClickListener(this);
        contentBackground.setOnClickListener(this);

        // Set up theme colours
        initColors();
    }

    @Override
    public void bind(MBChatMessage message) {
        // A new ChatActionHandler is made on every bind and given this holder, so nothing from an
        // earlier binding is carried over in a handler.
        newActionHandler().bind(message);
    }

    private ChatActionHandler newActionHandler() {
        return new ChatActionHandler(this);
    }

    /**
     * Linkify runs after setText because it scans the text already set, turning phone numbers and
     * map addresses into tappable links.
     */
    void setMessageText(String text) {
        if (messageText != null) {
            messageText.setText(text);
            Linkify.addLinks(messageText, Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        }
    }

    /**
     * MBMessageLinker builds the spans from the given navigation links, and LinkMovementMethod is
     * what lets those spans react to taps.
     */
    void setMessageTextWithLinks(final String body, final List<MBMessageNavigationLink> links) {
        if(messageText != null) {
            messageText.setMovementMethod(new LinkMovementMethod());
            messageText.setClickable(true);
            messageText.setFocusable(true);
            SpannableString text = new MBMessageLinker().linkify(body, links);
            messageText.setText(text);
        }
    }

    void setDateText(CharSequence text) {
        if(dateText != null) {
            dateText.setText(text);
        }
    }

    void setFailedVisibility(int visibility) {
        if(failedIcon != null) {
            failedIcon.setVisibility(visibility);
        }
    }

    void setProgressVisibility(int visibility) {
        if (sendingProgress != null) {
            sendingProgress.setVisibility(visibility);
        }
    }

    void setRobotLogoVisibility(int visibility) {
        if (robotLogo != null) {
            robotLogo.setVisibility(visibility);
        }
    }

    /**
     * There are no null checks here, so every view must exist. MULTIPLY blends the tint into the
     * bubble drawable. The date uses the style's secondary colour, and links use the same colour
     * as the body text.
     */
    void applyStyle(ChatStyle style) {
        contentBackground.setBackgroundResource(style.backgroundRes);
        contentBackground.getBackground().setColorFilter(style.backgroundTint, PorterDuff.Mode.MULTIPLY);
        dateText.setTextColor(style.linkTextColor);
        messageText.setTextColor(style.textColor);
        messageText.setLinkTextColor(style.textColor);

        // The cast requires the parent of contentLayout to be a FrameLayout, or it throws
        // ClassCastException. Setting the params back makes the new gravity take effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        params.gravity = style.gravity;
        contentLayout.setLayoutParams(params);
    }

    /**
     * Colours are resolved from this holder's context each time, so they follow the current theme.
     * The robot text colours use the same resources as the light-background text colours.
     */
    private void initColors() {
        primaryDarkColor = ContextCompat.getColor(getContext(), R.color.primaryDark);
        textPrimaryDarkColor = ContextCompat.getColor(getContext(), R.color.textPrimaryDarkBackground);
        textSecondaryDarkColor = ContextCompat.getColor(getContext(), R.color.textSecondaryDarkBackground);
        replyBubbleColor = ContextCompat.getColor(getContext(), R.color.mb_bg_bubble_message_reply);
        textPrimaryLightColor = ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground);
        textSecondaryLightColor = ContextCompat.getColor(getContext(), R.color.textSecondaryLightBackground);
        robotBubbleColor = ContextCompat.getColor(getContext(), R.color.mb_bg_bubble_message_robot);
        robotTextPrimaryColor = ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground);
        robotTextSecondaryColor = ContextCompat.getColor(getContext(), R.color.textSecondaryLightBackground);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
        // removed or is not yet laid out.
        itemListener.onItemClick(view, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        itemListener.onItemLongPressed(getAdapterPosition());
        // Returning true consumes the long press, so it is not also handled as a click.
        return true;
    }

    /**
     * Holds the bubble look for each sender type. applyStyle copies gravity, background, tint and
     * text colours from it onto the views.
     */
    static class ChatStyle {
        enum StyleType {
            MY_CHAT,
            COUNTER_PARTY_CHAT,
            ROBOT_CHAT
        }

        StyleType styleType;
        int gravity;
        int backgroundRes;
        int backgroundTint;
        int textColor;
        int linkTextColor;

        /**
         * The double-brace initialiser makes an anonymous subclass. It copies the colour values at
         * class initialisation, so any later initColors call does not change this preset.
         */
        static final ChatStyle MY_CHAT_STYLE = new ChatStyle() {{
            styleType = StyleType.MY_CHAT;
            gravity = Gravity.RIGHT;
            backgroundRes = R.drawable.ic_chatbubble_self;
            backgroundTint = primaryDarkColor;
            textColor = textPrimaryDarkColor;
            linkTextColor = textSecondaryDarkColor;
        }};

        static final ChatStyle COUNTER_PARTY_STYLE = new ChatStyle() {{
            styleType = StyleType.COUNTER_PARTY_CHAT;
            gravity = Gravity.LEFT;
            backgroundRes = R.drawable.ic_chatbubble_reply;
            backgroundTint = replyBubbleColor;
            textColor = textPrimaryLightColor;
            linkTextColor = textSecondaryLightColor;
        }};

        static final ChatStyle ROBOT_STYLE = new ChatStyle() {{
            styleType = StyleType.ROBOT_CHAT;
            gravity = Gravity.LEFT;
            backgroundRes = R.drawable.ic_chatbubble_reply;
            backgroundTint = robotBubbleColor;
            textColor = robotTextPrimaryColor;
            linkTextColor = robotTextSecondaryColor;
        }};
    }
}
