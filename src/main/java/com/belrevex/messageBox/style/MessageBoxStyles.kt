package com.belrevex.messageBox.style

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.basic.ImageViewStyle

/** The styles of the chat's views that the host may set: the ad above the chat, the compose bar, the message list. */
class MessageBoxStyles @JvmOverloads constructor(
    val adViewStyle: AdViewStyle = AdViewStyle(),
    val composeMessageStyle: ComposeMessageStyle = ComposeMessageStyle(),
    val messageList: MessageListStyle = MessageListStyle()
)

/** The ad's picture (its style, and what shows while it loads or when it fails), its title's and its price's themes. */
class AdViewStyle(
    val image: ImageViewStyle = ImageViewStyle(R.style.mb_style_conversationAdImage, R.drawable.image_placeholder, R.drawable.image_placeholder),
    val titleTheme: Int = R.style.mb_style_conversationAdTitle,
    val priceTheme: Int = R.style.mb_style_conversationAdPrice
)

/** The compose bar's parts and how they line up in it (gravityStyle's android:gravity: top, bottom or centred). */
class ComposeMessageStyle(
    val pickImageButtonStyle: Int = R.style.mb_style_pickImageButton,
    val pickImageBadgeStyle: Int = R.style.mb_style_pickImageBadge,
    val inputTextStyle: Int = R.style.mb_style_inputText,
    val sendButtonStyle: Int = R.style.mb_style_sendButton,
    val gravityStyle: Int = R.style.mb_style_composeGravity
)

/** How the message list animates its items and spaces them. */
class MessageListStyle(
    val itemAnimatorFactory: (Context) -> RecyclerView.ItemAnimator = ConversationItemAnimatorFactory,
    val itemDecorationFactory: (Context) -> RecyclerView.ItemDecoration = ConversationDecorationFactory
)
