package com.ebay.app.messageBox.util

import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage

/**
 * Tells chat messages that carry an image apart: an image is sent as a message whose whole text
 * is the image's web address.
 */
object ChatImageHelper {
    private val IMAGE_URL = Regex("""(?i)^(https?:)?//\S+\.(jpe?g|png|gif|webp)(\?\S*)?$""")

    fun isChatImage(message: MBChatMessage): Boolean =
        message is MBChatImage || IMAGE_URL.matches(message.message?.trim() ?: "")

    fun getImageUrl(message: MBChatMessage): String? =
        if (message is MBChatImage) message.imageUrl else message.message?.trim()
}
